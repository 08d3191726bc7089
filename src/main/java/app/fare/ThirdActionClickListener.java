/*
 * Forwards a tap on its view to launchRideHail of the FareDetailsActivity passed in at
 * construction; it keeps no state of its own.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * The book icon: lists the taxi companies near the pickup.
 */
public class ThirdActionClickListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public ThirdActionClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchRideHail();
    }
}
