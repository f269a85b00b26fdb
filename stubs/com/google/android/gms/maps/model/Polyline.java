// Stand-in for Polyline of the Google Maps SDK (play-services-maps), not the real library. What
// GoogleMap.addPolyline keeps: its points, colour and width.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private int color;
    private float width;

    // Made by GoogleMap.addPolyline.
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
