/*
 * A dialog button handler that only dismisses the dialog it belongs to. The constructor takes an
 * activity but does not keep it.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.AddFareActivity;

public class AddFareDismissListener implements DialogInterface.OnClickListener
{
    public AddFareDismissListener(AddFareActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
