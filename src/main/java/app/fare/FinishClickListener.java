/*
 * Dialog button handler that only calls finish on the NavigationActivity it holds, whatever button
 * was pressed; it stops and unbinds nothing itself.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * Go back of the exit dialog: leaves the screen while the meter keeps running.
 */
public class FinishClickListener implements DialogInterface.OnClickListener
{
    public final NavigationActivity activity;

    public FinishClickListener(NavigationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
