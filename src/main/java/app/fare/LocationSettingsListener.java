/*
 * A dialog button handler that opens the system location settings screen over the stored activity.
 * It does not finish the activity.
 */
package app.fare;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.selvelio.calltaxi.CallTaxiActivity;

public class LocationSettingsListener implements DialogInterface.OnClickListener
{
    public final CallTaxiActivity activity;

    public LocationSettingsListener(CallTaxiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
