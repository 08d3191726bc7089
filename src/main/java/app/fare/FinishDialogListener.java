/*
 * Dialog click handler that ignores which button was pressed and finishes the activity hosting the
 * fragment.
 */
package app.fare;

import android.content.DialogInterface;

public class FinishDialogListener implements DialogInterface.OnClickListener {
    public final FareListFragment fragment;
    public FinishDialogListener(FareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
