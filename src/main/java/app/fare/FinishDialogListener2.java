package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.ReservationActivity;

/**
 * Finishes the reservation screen whichever dialog button was pressed.
 */
public class FinishDialogListener2 implements DialogInterface.OnClickListener {
    public final ReservationActivity activity;

    public FinishDialogListener2(ReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.finish();
    }
}
