// Stand-in for MarkerOptions of the Google Maps SDK (play-services-maps), not the real library.
// Collects what GoogleMap.addMarker gives the new Marker. Letter names are the callers' own.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // anchor
    public MarkerOptions e(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    // draggable
    public MarkerOptions h(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    // title
    public MarkerOptions N(String title) {
        this.title = title;
        return this;
    }
}
