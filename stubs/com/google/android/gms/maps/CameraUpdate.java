// Stand-in for Google Maps' CameraUpdate: holds what it was built from, so a test can see
// where the app moved the camera. Fields that do not apply are null or 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The public fields stand in for state that the Maps SDK's CameraUpdate keeps hidden.
 */
public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int width;
    public final int height;
    public final int padding;
    public final CameraPosition position;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding,
            CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.position = position;
    }
}
