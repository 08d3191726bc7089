/*
 * Dialog button handler that cancels whichever dialog was clicked; it does not keep the activity
 * passed to its constructor.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.NavigationActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(NavigationActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
