/*
 * Registered as the map's loaded callback together with the route to show; by then the map view
 * has its final size, which routeCamera needs to fit the route's points.
 */
package app.fare;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selvelio.calltaxi.NavigationActivity;
import com.selvelio.calltaxi.R;

/**
 * Once the map has loaded, fits the camera around the whole route.
 */
public class NavigationCallback implements GoogleMap.OnMapLoadedCallback {
    public final NavigationActivity activity;
    public final PolylineOptions route;

    public NavigationCallback(NavigationActivity activity, PolylineOptions route) {
        this.activity = activity;
        this.route = route;
    }

    @Override
    public void onMapLoaded() {
        // animateCamera moves there smoothly instead of jumping.
        activity.map.animateCamera(FareUtils.routeCamera(activity.findViewById(R.id.map), route.getPoints()));
    }
}
