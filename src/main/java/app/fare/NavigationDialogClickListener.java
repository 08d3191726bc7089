/*
 * Dialog button handler that calls endTrip on the NavigationActivity it holds, whatever button
 * index is passed; what ending the trip involves is left to that method.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * Exit of the exit dialog: ends the trip.
 */
public class NavigationDialogClickListener implements DialogInterface.OnClickListener
{
    public final NavigationActivity activity;

    public NavigationDialogClickListener(NavigationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.endTrip();
    }
}
