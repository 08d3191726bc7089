package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.HistoryFareDetails;

/**
 * Ignores every LatLng it receives; the details argument is not kept.
 */
public class HistoryMapNoOpListener implements c.c.b.a.j.b_2.c_2
{
    @Override
    public void a(LatLng latLng)
    {
    }

    public HistoryMapNoOpListener(HistoryFareDetails details)
    {
    }
}
