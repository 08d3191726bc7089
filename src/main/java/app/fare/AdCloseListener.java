/*
 * Ad event listener for the directions screen. When the ad is closed, it finishes the activity
 * with a slide-right exit animation. Every other ad event is ignored.
 */
package app.fare;

import com.selvelio.calltaxi.DirectionsActivity;
import com.selvelio.calltaxi.R;

public class AdCloseListener extends com.google.android.gms.ads.AdListener {
    public final DirectionsActivity activity;

    public AdCloseListener(DirectionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
        activity.finish();
        // Runs right after finish() so the transition applies to this activity's exit.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
    }

}
