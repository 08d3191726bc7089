/*
 * Forwards a tap on its view to shareFareDetails of the FareDetailsActivity passed in at
 * construction; it keeps no state of its own.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * The share icon: sends the fare details as an image.
 */
public class SecondActionClickListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public SecondActionClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareFareDetails();
    }
}
