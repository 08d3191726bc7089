package app.fare;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvelio.calltaxi.AddFareActivity;

/**
 * Relabels surgeLabel through AddFareActivity.setUnitLabel whenever the switch changes, passing
 * the new checked state.
 */
public class SurgeToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final AddFareActivity activity;
    public final TextView surgeLabel;

    public SurgeToggleListener(AddFareActivity activity, TextView surgeLabel)
    {
        this.activity = activity;
        this.surgeLabel = surgeLabel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AddFareActivity.setUnitLabel(activity, surgeLabel, isChecked);
    }
}
