/*
 * Dialog button handler that finishes the activity hosting the given fragment, whichever button
 * was pressed.
 */
package app.fare;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final FareListFragment fragment;
    public ExitDialogListener(FareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
