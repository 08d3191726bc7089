/*
 * Updates the add-fare screen's surge label as its seek bar moves.
 */
package app.fare;

import android.widget.SeekBar;
import android.widget.TextView;

import com.selvelio.calltaxi.AddFareActivity;
import com.selvelio.calltaxi.R;

public class SurgeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    public final AddFareActivity activity;
    public final TextView surgeLabel;

    public SurgeSeekBarListener(AddFareActivity activity, TextView surgeLabel)
    {
        this.activity = activity;
        this.surgeLabel = surgeLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress is read in tenths, so 15 becomes 1.5 and shows as surge_title, then "x ", then
        // formatFare(1.5).
        surgeLabel.setText(activity.getString(R.string.surge_title).concat("x ").concat(activity.formatFare(progress/10.0)));
    }

    /**
     * Only progress changes update the label. Touch start and stop do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){}
}
