/*
 * A dialog button handler that finishes the activity hosting the stored fare list fragment,
 * whatever button was pressed.
 */
package app.fare;

import android.content.DialogInterface;

public class FragmentExitListener implements DialogInterface.OnClickListener
{
    public final FareListFragment fragment;

    public FragmentExitListener(FareListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // getActivity() returns null if the fragment is detached, so the fragment must be attached
        // when this runs.
        fragment.getActivity().finish();
    }
}
