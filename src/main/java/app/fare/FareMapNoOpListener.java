/*
 * A map click handler with an empty body, so map taps do nothing. Its constructor ignores the
 * activity argument.
 */
package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.FareDetailsActivity;

public class FareMapNoOpListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener
{
    @Override
    public void onMapClick(LatLng latLng)
    {
    }

    public FareMapNoOpListener(FareDetailsActivity activity)
    {
    }
}
