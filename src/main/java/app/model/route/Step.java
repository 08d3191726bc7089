/*
 * Holds one step of a route: its instruction, end points, distance and duration.
 */
package app.model.route;

import com.google.android.gms.maps.model.LatLng;

public class Step {
    public String instruction;
    public String distanceText;
    public LatLng startLocation;
    public LatLng endLocation;
    public int distanceMeters;
    public int totalDistanceKm;
    public double durationSeconds;
}
