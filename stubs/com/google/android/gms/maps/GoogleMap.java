// Stand-in for Google Maps' GoogleMap: draws nothing, records what the app adds and moves
// in public fields that tests read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraUpdate lastCamera;
    public int[] padding;
    public int mapType;
    public OnMapClickListener onMapClickListener;

    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * This stub ignores the flag; the Maps SDK turns 3D buildings on or off.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the flag; the Maps SDK turns indoor maps on or off.
     */
    public void setIndoorEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        lastCamera = update;
    }

    /**
     * In this stub, animateCamera is the same as moveCamera and records the update at once, where
     * the Maps SDK animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        lastCamera = update;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    /** The stand-in map is loaded at once, so the callback runs right away on this thread. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }
}
