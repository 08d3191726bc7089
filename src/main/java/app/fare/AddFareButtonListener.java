/*
 * Lets a button on the add-fare screen open that screen's currency dialog by calling
 * showCurrencyDialog on the stored activity.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.AddFareActivity;

public class AddFareButtonListener implements View.OnClickListener
{
    public final AddFareActivity activity;

    public AddFareButtonListener(AddFareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCurrencyDialog();
    }
}
