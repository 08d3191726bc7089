/*
 * Starts the purchase flow on click, through the activity's billing field, for the product details
 * fixed when the listener was created.
 */
package app.billing;

import android.view.View;

import c.a.a.a.E;

import com.selvelio.calltaxi.subscribe.SubscribeActivity;

public class BuyButtonListener implements View.OnClickListener {

    public final SubscribeActivity activity;
    public final E skuDetails;

    public BuyButtonListener(SubscribeActivity activity, E skuDetails) {
        this.activity = activity;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onClick(View v) {
        activity.billing.launchBillingFlow(activity, skuDetails);
    }
}
