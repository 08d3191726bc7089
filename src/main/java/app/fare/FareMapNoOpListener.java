package app.fare;

import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.FareDetailsActivity;

/**
 * Ignores every LatLng it receives; the activity argument is not kept.
 */
public class FareMapNoOpListener implements c.c.b.a.j.b_2.c_2
{
    @Override
    public void a(LatLng latLng)
    {
    }

    public FareMapNoOpListener(FareDetailsActivity activity)
    {
    }
}
