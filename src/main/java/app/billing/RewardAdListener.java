/*
 * Handles rewarded video ad events for SubscribeActivity. Each stage is logged as a
 * "present_offer" analytics event whose item_name names the stage. Loading the ad reveals the
 * reward button, wired to a RewardButtonListener that shows the ad. Earning the reward records it
 * through FareUtils, shows a toast and closes the screen. The button appears only after a load, so
 * the ad cannot be shown before it is ready.
 */
package app.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.fare.FareUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import com.selvelio.calltaxi.R;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

public class RewardAdListener implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
        /**
         * Supplies the analytics logger, the reward button view and the finish call.
         */
        public final SubscribeActivity activity;
        /**
         * Kept so RewardButtonListener can show the ad this listener watches.
         */
        public final RewardedVideoAd rewardedAd;

        public RewardAdListener(SubscribeActivity activity, RewardedVideoAd rewardedAd) {
            this.activity = activity;
            this.rewardedAd = rewardedAd;
        }

        @Override
        public void onRewarded(RewardItem item) {
            Bundle params = new Bundle();
            params.putString("item_name", "Reward Successful");
            params.putString("content_type", "Reward");
            activity.analytics.logEvent("present_offer", params);

            FareUtils.markAdShown(activity.getApplicationContext());

            String msg = activity.getString(R.string.reward_ad_free);
            // The application context is used because the activity is finished on the next line.
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            activity.finish();
        }

        @Override
        public void onRewardedVideoStarted() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Play Started");

            activity.analytics.logEvent("present_offer", params);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Completed");

            activity.analytics.logEvent("present_offer", params);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Closed");

            activity.analytics.logEvent("present_offer", params);
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Bundle params = new Bundle();
            params.putString("item_name", "RewardAd Loaded");
            params.putString("content_type", "Reward");

            activity.analytics.logEvent("present_offer", params);
            Button button = activity.findViewById(R.id.button_reward);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new RewardButtonListener(this));
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorcode) {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Failed");

            activity.analytics.logEvent("present_offer", params);
        }
    }
