/*
 * A button tap handler for the fare details screen. It keeps that activity for its lifetime and
 * holds no other state.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * Hands every tap to FareDetailsActivity.launchDirections with the stored activity.
 */
public class FareDetailsButtonListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public FareDetailsButtonListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchDirections();
    }
}
