// Stand-in for Marker of the Google Maps SDK (play-services-maps), not the real library.
// Keeps position, title, icon, anchors, tag and whether its info window is shown; remove() takes
// it off the map that made it. Letter names are the callers' own.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0f;
    private Object tag;
    private boolean infoWindowShown;

    // Made by GoogleMap.addMarker; owner is the map's marker list.
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    // getPosition
    public LatLng a() {
        return position;
    }

    // getTitle
    public String b() {
        return title;
    }

    // hideInfoWindow
    public void c() {
        infoWindowShown = false;
    }

    // setAnchor
    public void e(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    // setInfoWindowAnchor
    public void g(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    // setTag
    public void i(Object tag) {
        this.tag = tag;
    }

    // showInfoWindow
    public void l() {
        infoWindowShown = true;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }
}
