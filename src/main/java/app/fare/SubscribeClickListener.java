/*
 * Reads the pro SKU flag from the subscriptions preferences on every tap to choose between two
 * paths, so a purchase made in the meantime counts from the next tap.
 */
package app.fare;

import android.content.Intent;
import android.view.View;

import com.selvelio.calltaxi.FareDetailsActivity;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

/**
 * fab_google_maps: pro users get the meter over the maps app, others the subscribe screen.
 */
public class SubscribeClickListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public SubscribeClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The application context is enough here, because isSubscribed only reads
        // SharedPreferences.
        if (FareUtils.isSubscribed(activity.getApplicationContext(), "com.call.taxi.pro")) {
            activity.startFareService();
        } else {
            activity.startActivity(new Intent(activity, SubscribeActivity.class));
        }
    }
}
