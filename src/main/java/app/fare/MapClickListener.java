package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.CallTaxiActivity;

/**
 * Takes no action on map clicks, and the activity argument is not stored.
 */
public class MapClickListener implements c.c.b.a.j.b_2.c_2 {
    public MapClickListener(CallTaxiActivity activity) {
    }

    @Override
    public void a(LatLng latLng) {
    }
}
