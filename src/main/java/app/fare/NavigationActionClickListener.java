/*
 * Forwards a tap on its view to openDirections of the NavigationActivity passed in at
 * construction; it keeps no state of its own.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * The directions icon: lists the steps of the trip.
 */
public class NavigationActionClickListener implements View.OnClickListener
{
    public final NavigationActivity activity;

    public NavigationActionClickListener(NavigationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDirections();
    }
}
