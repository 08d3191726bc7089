/*
 * Fits the history details map camera to a set of points, with room for views over the top of the
 * map. It runs as a Runnable so that the sizes are read when it executes.
 */
package app.fare;

import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;
import com.selvelio.calltaxi.HistoryFareDetails;

public class MapBoundsUpdater implements Runnable
{
    public final HistoryFareDetails details;
    public final View view;
    public final LatLngBounds.Builder bounds;

    public MapBoundsUpdater(HistoryFareDetails details, View view, LatLngBounds.Builder bounds)
    {
        this.details = details;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // Sizes are read at run time, so a view that has not been laid out yet gives 0.
        int width = view.getWidth();
        int height = view.getHeight();

        // With a height of 800, the top padding is 200 and the bounds padding below is 160. bounds
        // must include at least one point before build is called.
        HistoryFareDetails.getMap(details).setPadding(0, height/4, 0, 0);
        com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds.build(),width,height,(int)(height*0.2));
        HistoryFareDetails.getMap(details).animateCamera(cu);
    }
}
