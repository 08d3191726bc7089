/*
 * Runs on the thread whose looper it was created on, which must be the main thread because it
 * touches the dialog, the views and the map. handleMessage expects obj to be the sorted List of
 * RideInfo and stores that list on the activity. It then makes the first entry the current route,
 * draws a blue polyline through the route's points, places a marker at each end titled from the
 * summary, and moves the camera to frame the route.
 */
package app.fare;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import app.model.route.RideInfo;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selvelio.calltaxi.FareDetailsActivity;
import com.selvelio.calltaxi.R;

import java.util.List;

/**
 * Takes the sorted routes from RouteSortThread on the main thread: shows the first one, its fare
 * and its directions, and draws it on the map; with no route it shows the no-routes dialog.
 */
public class RouteHandler extends Handler {
    public final FareDetailsActivity activity;

    public RouteHandler(FareDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed first so that it also closes on the empty-list path.
        activity.progressDialog.dismiss();
        List<RideInfo> routes = (List<RideInfo>) msg.obj;
        activity.routes = routes;
        if (routes.isEmpty()) {
            activity.showNoRoutesDialog();
            return;
        }
        RideInfo route = routes.get(0);
        // currentRoute is static, so it outlives this activity instance.
        FareDetailsActivity.currentRoute = route;
        activity.showRouteInfo(route);
        activity.populateDirections(route);

        // The width is 4 dp converted to pixels, so the line looks the same on every screen
        // density.
        PolylineOptions line = new PolylineOptions().width(activity.dpToPx(4f)).color(Color.rgb(48, 110, 255));
        for (LatLng point : route.polyline) {
            line.add(point);
        }
        activity.map.addPolyline(line);
        // The summary is split on "->": ends[0] titles the first point and ends[1] the last; e.g.
        // "Home->Airport" gives "Home" and "Airport".
        String[] ends = route.summary.split("->");
        addMarker(route.polyline.get(0), ends[0]);
        addMarker(route.polyline.get(route.polyline.size() - 1), ends[1]);
        // moveCamera jumps straight to the route with no animation, using the map view's current
        // size.
        activity.map.moveCamera(FareUtils.routeCamera(activity.findViewById(R.id.map), route.polyline));
    }

    public void addMarker(LatLng position, String title) {
        // Every marker added is also kept in the activity's markers list.
        activity.markers.add(activity.map.addMarker(new MarkerOptions().position(position).title(title)
                .icon(FareUtils.getBitmapDescriptor(activity, R.drawable.ic_map_marker_outline))));
    }
}
