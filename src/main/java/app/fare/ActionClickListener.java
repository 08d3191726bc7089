/*
 * Forwards a tap on the view it is attached to into launchNavigation of the FareDetailsActivity
 * given at construction; it keeps no other state.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * fare_details_fab: starts the in-app trip on the navigation screen.
 */
public class ActionClickListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public ActionClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchNavigation();
    }
}
