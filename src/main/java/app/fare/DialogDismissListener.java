/*
 * A dialog button handler for the history screen that only dismisses its dialog. The activity
 * passed in is ignored.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.HistoryActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener
{
    public DialogDismissListener(HistoryActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
