/*
 * Ad listener for ReservationActivity. When the ad is closed it finishes the activity and plays
 * the slide-right exit transition; it ignores every other ad event.
 */
package app.fare;

import com.selvelio.calltaxi.R;
import com.selvelio.calltaxi.ReservationActivity;

public class ReservationAdListener extends com.google.android.gms.ads.AdListener {
    public final ReservationActivity activity;

    public ReservationAdListener(ReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
        // overridePendingTransition is called straight after finish() so that these animations
        // replace the default exit animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
