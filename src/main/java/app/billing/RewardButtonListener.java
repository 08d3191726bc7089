/*
 * Shows the rewarded ad on click, after logging a "present_offer" event, using the
 * RewardAdListener that made the reward button visible.
 */
package app.billing;

import android.os.Bundle;
import android.view.View;

public class RewardButtonListener implements View.OnClickListener {
    public final RewardAdListener listener;

    public RewardButtonListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("item_name", "RewardAd Displayed");
        params.putString("content_type", "Reward");

        listener.activity.analytics.logEvent("present_offer", params);

        // The ad is always loaded by now, because this listener is attached only in the loaded
        // callback.
        listener.rewardedAd.show();
    }

}
