/*
 * Holds one route: its path points, distance and duration as numbers and display text, a summary,
 * waypoints and its steps.
 */
package app.model.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RideInfo {
    public final List<LatLng> polyline = new ArrayList<>();
    public String durationText;
    public int distanceMeters;
    /**
     * The route's position among the routes returned.
     */
    public int index;
    public int durationSeconds;
    public String distanceText;
    public String summary;
    public final List<LatLng> waypoints = new ArrayList<>();
    public List<Step> steps = new ArrayList<>();

    public List<Step> getSteps() {
        return steps;
    }

}
