// Stand-in for PolygonOptions of the Google Maps SDK (play-services-maps), not the real library.
// Collects the outline and colours of a polygon. Letter names are the callers' own.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int fillColor;
    int strokeColor = 0xff000000;
    float strokeWidth = 10f;

    // addAll
    public PolygonOptions e(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    // fillColor
    public PolygonOptions h(int color) {
        this.fillColor = color;
        return this;
    }

    // strokeColor
    public PolygonOptions I(int color) {
        this.strokeColor = color;
        return this;
    }

    // strokeWidth
    public PolygonOptions J(float width) {
        this.strokeWidth = width;
        return this;
    }
}
