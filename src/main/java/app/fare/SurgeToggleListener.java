/*
 * Connects a compound button on the add-fare screen to the label showing the fare unit.
 */
package app.fare;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvelio.calltaxi.AddFareActivity;

/**
 * Relabels unitLabel through AddFareActivity.setUnitLabel whenever the switch changes, passing
 * the new checked state.
 */
public class SurgeToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final AddFareActivity activity;
    public final TextView unitLabel;

    public SurgeToggleListener(AddFareActivity activity, TextView unitLabel)
    {
        this.activity = activity;
        this.unitLabel = unitLabel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The static helper takes the activity explicitly. buttonView is not used, so only the
        // checked state matters.
        AddFareActivity.setUnitLabel(activity, unitLabel, isChecked);
    }
}
