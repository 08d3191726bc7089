/*
 * Applies each frame of a ValueAnimator to the radius of the navigation screen's accuracyCircle.
 */
package app.fare;

import android.animation.ValueAnimator;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * Pulses the accuracy circle: its radius follows the animated value.
 */
public class NavigationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationActivity activity;

    public NavigationAnimatorListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator, such as one from ValueAnimator.ofInt; a float
        // animator would throw ClassCastException here.
        activity.accuracyCircle.setRadius((Integer) animation.getAnimatedValue());
    }
}
