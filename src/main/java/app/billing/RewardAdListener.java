package app.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.fare.FareUtils;

import c.c.b.a.h.a.tc;
import c.c.b.a.h.a.yc;

import com.selvelio.calltaxi.R;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

public class RewardAdListener implements c.c.b.a.a.g.a_2 {
        public final SubscribeActivity activity;
        public final yc rewardedAd;

        public RewardAdListener(SubscribeActivity activity, yc rewardedAd) {
            this.activity = activity;
            this.rewardedAd = rewardedAd;
        }

        @Override
        public void a(tc item) {
            Bundle params = new Bundle();
            params.putString("item_name", "Reward Successful");
            params.putString("content_type", "Reward");
            activity.analytics.a("present_offer", params);

            FareUtils.markAdShown(activity.getApplicationContext());

            String msg = activity.getString(R.string.reward_ad_free);
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            activity.finish();
        }

        @Override
        public void d() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Play Started");

            activity.analytics.a("present_offer", params);
        }

        @Override
        public void e() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Completed");

            activity.analytics.a("present_offer", params);
        }

        @Override
        public void f() {

        }

        @Override
        public void g() {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Closed");

            activity.analytics.a("present_offer", params);
        }

        @Override
        public void h() {

        }

        @Override
        public void p() {
            Bundle params = new Bundle();
            params.putString("item_name", "RewardAd Loaded");
            params.putString("content_type", "Reward");

            activity.analytics.a("present_offer", params);
            Button button = activity.findViewById(R.id.button_reward);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new RewardButtonListener(this));
        }

        @Override
        public void a(int errorcode) {
            Bundle params = new Bundle();
            params.putString("content_type", "Reward");
            params.putString("item_name", "Reward Video Ad Failed");

            activity.analytics.a("present_offer", params);
        }
    }
