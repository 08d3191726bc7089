/*
 * Holds a ReservationActivity and calls its finish from onClick, so any dialog button it is set on
 * closes that screen; the button index is never read.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.ReservationActivity;

/**
 * Finishes the reservation screen whichever dialog button was pressed.
 */
public class FinishReservationListener implements DialogInterface.OnClickListener {
    public final ReservationActivity activity;

    public FinishReservationListener(ReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
