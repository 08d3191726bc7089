/*
 * Closes the fare list fragment's host activity from a dialog button. The fragment must still be
 * attached, or getActivity() returns null.
 */
package app.fare;

import android.content.DialogInterface;

public class FragmentFinishListener implements DialogInterface.OnClickListener
{
    public final FareListFragment fragment;

    public FragmentFinishListener(FareListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
