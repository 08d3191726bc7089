/*
 * A dialog button handler that finishes the stored call-taxi activity, so that screen closes
 * whichever button index is passed.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.CallTaxiActivity;

public class CloseActivityListener implements DialogInterface.OnClickListener
{
    public final CallTaxiActivity activity;

    public CloseActivityListener(CallTaxiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
