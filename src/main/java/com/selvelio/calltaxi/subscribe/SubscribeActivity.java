/*
 * Runs the subscription screen. onCreate builds a BillingManager with this activity as its
 * listener. The manager calls onReady, which queries the "subs" SKU details. Their results go to
 * SkuDetailsListener, and the subscribe button is wired through setupSubscribeButton. onPurchase
 * saves the outcome per SKU in the subscription preferences, shows a toast and, on success, closes
 * the screen.
 */
package com.selvelio.calltaxi.subscribe;

import com.google.android.gms.ads.MobileAds;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.fare.FareUtils;
import app.billing.BillingManager;
import app.billing.BuyButtonListener;
import app.billing.CloseButtonListener;
import app.billing.PurchaseListener;
import app.billing.RewardAdListener;
import app.billing.SkuDetailsListener;

import c.a.a.a.E;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelio.calltaxi.R;

import java.util.List;

public class SubscribeActivity extends AppCompatActivity implements PurchaseListener {

    /**
     * This is null until onCreate runs, so loadSubscriptions must only be reached after onCreate.
     */
    public BillingManager billing = null;
    public FirebaseAnalytics analytics = null;

    @Override
    public void onPurchase(String sku, boolean purchased) {
        // The SKU is the preference key, so a later result for the same SKU overwrites the earlier
        // one.
        SharedPreferences.Editor editor = FareUtils.getSubscriptionPrefs(this,MODE_PRIVATE).edit();
        editor.putBoolean(sku,purchased);
        editor.apply();
        if (!purchased) {
            Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
            // Only a successful purchase closes the screen; on failure the user stays to retry or
            // continue.
            finish();
        }
    }

    @Override
    public void onReady() {
        // Querying waits for this callback because the SKU query needs a ready billing connection.
        loadSubscriptions();
    }

    public void setupSubscribeButton(E purchase) {
        findViewById(R.id.subscribe).setOnClickListener(new BuyButtonListener(this,purchase));

    }

    public void loadSubscriptions() {


        List<String> skuList = billing.getSkus("subs");
        // The matching details arrive later in SkuDetailsListener, not in the return value.
        billing.querySkuDetailsAsync("subs", skuList,new SkuDetailsListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_subscribe);
        billing = new BillingManager(this,this);
        analytics = FirebaseAnalytics.getInstance(this);

        findViewById(R.id.continue_ad_based).setOnClickListener(new CloseButtonListener(this));

        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(this);

        // The rewarded ad listener gets both this activity and the ad instance.
        ad.setRewardedVideoAdListener(new RewardAdListener(this,ad));

    }


}
