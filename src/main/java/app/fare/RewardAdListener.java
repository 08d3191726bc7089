/*
 * Runs the rewarded-video offer inside CallTaxiActivity. When the ad has loaded, it shows a hidden
 * card and gives the reward button a RewardButtonListener, which plays the ad held in rewardAd.
 * When the reward is granted, it records the reward through FareUtils, shows a toast and finishes
 * the activity. In this class the button gets its click handler only in the load callback, so the
 * button cannot start the ad before a load has been reported. The opened and left-application
 * events do nothing.
 */
package app.fare;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import com.selvelio.calltaxi.CallTaxiActivity;
import com.selvelio.calltaxi.R;

/**
 * Reward video ad listener. Each event is logged as present_offer with its own item_name. onRewardedVideoAdLoaded()
 * reveals the reward button, and onRewarded(RewardItem) records the reward and closes the activity.
 */
public class RewardAdListener implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    public final CallTaxiActivity activity;
    /**
     * RewardButtonListener reads this field and calls show() on it, so the button and this
     * listener share one ad instance.
     */
    public final RewardedVideoAd rewardAd;

    public RewardAdListener(CallTaxiActivity activity, RewardedVideoAd rewardAd) {
        this.activity = activity;
        this.rewardAd = rewardAd;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "RewardAd Loaded");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);
        // Reveal the reward button
        final CardView rewardCard = (CardView)activity.findViewById(R.id.reward_video_card);
        rewardCard.setVisibility(View.VISIBLE);
        final TextView btnReward = (TextView)activity.findViewById(R.id.button_reward);
        // A new RewardButtonListener is attached on each load event. It reaches the activity and
        // the ad through this listener rather than holding its own copies.
        btnReward.setOnClickListener(new RewardButtonListener(this));
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "Reward Video Ad Failed");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "Reward Successful");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);

        // The reward is recorded before finish(), so it is stored even though the activity closes
        // straight afterwards.
        FareUtils.markAdShown(activity.getApplicationContext());

        // The toast uses the application context, so it can stay on screen after the activity
        // finishes.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.reward_ad_free),
                Toast.LENGTH_LONG).show();

        // Finishing here closes the whole activity after a reward, not just the ad.
        activity.finish();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoStarted() {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "Reward Video Play Started");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);

    }

    @Override
    public void onRewardedVideoCompleted() {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "Reward Video Ad Completed");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);
    }

    /**
     * Closing the ad is logged whether or not onRewarded ran first, so this event alone does not
     * show that a reward was earned.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        /* Analytics logging */
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "Reward");
        bundle.putString("item_name", "Reward Video Ad Closed");
        CallTaxiActivity.getAnalytics(activity).logEvent("present_offer", bundle);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }
}
