/*
 * An empty map click handler for the history details screen, so map taps do nothing. The
 * constructor argument is ignored.
 */
package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.HistoryFareDetails;

public class HistoryMapNoOpListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener
{
    @Override
    public void onMapClick(LatLng latLng)
    {
    }

    public HistoryMapNoOpListener(HistoryFareDetails details)
    {
    }
}
