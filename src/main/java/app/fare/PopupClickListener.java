/*
 * Forwards a tap to showExitDialog on the NavigationActivity it holds, passing false, the flag
 * that leaves the go-back button out.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * The popup icon: the exit dialog without the go-back button.
 */
public class PopupClickListener implements View.OnClickListener
{
    public final NavigationActivity activity;

    public PopupClickListener(NavigationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog(false);
    }
}
