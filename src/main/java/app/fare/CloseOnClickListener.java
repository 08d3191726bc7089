/*
 * Dialog button handler that finishes the FareDetailsActivity it was built with, whatever button
 * index arrives; it does nothing to the dialog itself, only to the activity.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * OK of the no-routes dialog: closes the fare-details screen.
 */
public class CloseOnClickListener implements DialogInterface.OnClickListener
{
    public final FareDetailsActivity activity;

    public CloseOnClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
