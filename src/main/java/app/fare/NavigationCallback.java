package app.fare;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selvelio.calltaxi.NavigationActivity;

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
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : route.getPoints()) {
            bounds.include(point);
        }
        android.view.View mapView = activity.findViewById(com.selvelio.calltaxi.R.id.map);
        activity.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                mapView.getWidth(), mapView.getHeight(), (int) (40 * activity.getResources().getDisplayMetrics().density)));

    }
}
