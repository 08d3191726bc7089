/*
 * Map click listener that accepts the activity but keeps nothing from it and ignores every tapped
 * position.
 */
package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.CallTaxiActivity;

public class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    public MapClickListener(CallTaxiActivity activity) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
