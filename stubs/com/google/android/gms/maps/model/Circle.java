// Stand-in for Google Maps' Circle: what GoogleMap.addCircle "drew"; center and radius can be moved.
package com.google.android.gms.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    /**
     * Colours stay as created in this stub; Google Maps' Circle can also change them through
     * setters.
     */
    private final int strokeColor;
    private final int fillColor;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
