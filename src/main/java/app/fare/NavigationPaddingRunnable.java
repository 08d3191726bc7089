/*
 * Meant to be posted to the map view so that it runs after layout, once getHeight is known; it
 * sets only the top padding, e.g. a 1600 px map gets 400 px.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * Runs once the map view is laid out: keeps the upper quarter of the map, under the fare panel,
 * clear of the route and the camera's centre.
 */
public class NavigationPaddingRunnable implements Runnable {
    public final NavigationActivity activity;
    public final View mapView;

    public NavigationPaddingRunnable(NavigationActivity activity, View mapView) {
        this.activity = activity;
        this.mapView = mapView;
    }

    @Override
    public void run() {
        // The map may not be ready yet when this runs, and then no padding is set.
        if (activity.map != null) {
            activity.map.setPadding(0, mapView.getHeight() / 4, 0, 0);
        }
    }
}
