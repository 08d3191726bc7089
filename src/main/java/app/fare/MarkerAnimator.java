/*
 * A Runnable that reposts itself on the given Handler about every 16 ms until the interpolated
 * fraction reaches 1. On each frame it moves NavigationActivity's bearingMarker and accuracyCircle
 * together along a straight line in latitude and longitude, from origin to target. Start is an
 * uptimeMillis timestamp.
 */
package app.fare;

import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.NavigationActivity;

/**
 * Moves the position circle and the accuracy circle from their centre to the new fix over half a
 * second, a frame at a time.
 */
public class MarkerAnimator implements Runnable {
    public static final long DURATION = 500;

    public final NavigationActivity activity;
    public final long start;
    public final Interpolator interpolator;
    public final LatLng target;
    public final LatLng origin;
    public final Location location;
    public final Handler handler;

    public MarkerAnimator(NavigationActivity activity, long start, Interpolator interpolator, LatLng target,
                          LatLng origin, Location location, Handler handler) {
        this.activity = activity;
        this.start = start;
        this.interpolator = interpolator;
        this.target = target;
        this.origin = origin;
        this.location = location;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Elapsed time is clamped to 1, so for interpolators that map 1 to 1 the last frame lands
        // exactly on target; e.g. 250 ms after start, a linear interpolator gives t 0.5, halfway.
        float t = interpolator.getInterpolation(
                Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION));
        LatLng position = new LatLng(origin.latitude + t * (target.latitude - origin.latitude),
                origin.longitude + t * (target.longitude - origin.longitude));
        activity.bearingMarker.setCenter(position);
        activity.accuracyCircle.setCenter(position);
        if (t < 1f) {
            // 16 ms is about one frame at 60 Hz.
            handler.postDelayed(this, 16);
        }
    }
}
