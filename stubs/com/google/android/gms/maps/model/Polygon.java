// Stand-in for Polygon of the Google Maps SDK (play-services-maps), not the real library.
// What GoogleMap.addPolygon keeps: a copy of the outline and colours it was given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    // Made by GoogleMap.addPolygon.
    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
    }
}
