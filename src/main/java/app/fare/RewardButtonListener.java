/*
 * Click handler for the reward button. It logs a present_offer event named RewardAd Displayed and
 * then plays the rewarded video held by the RewardAdListener that attached it.
 */
package app.fare;

import android.os.Bundle;
import android.view.View;

import com.selvelio.calltaxi.CallTaxiActivity;

public class RewardButtonListener implements View.OnClickListener {
    public final RewardAdListener rewardAdListener;

    public RewardButtonListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public void onClick(View v) {
        /* Analytics logging */

        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "RewardAd Displayed");
        CallTaxiActivity.getAnalytics(rewardAdListener.activity).logEvent("present_offer", bundle);

        // The ad instance comes from rewardAdListener, so its listener receives the events of this
        // playback.
        rewardAdListener.rewardAd.show();
    }
}
