// Stand-in for MapStyleOptions of the Google Maps SDK (play-services-maps), not the real library.
// Keeps the style JSON handed to GoogleMap.setMapStyle; there is no renderer to apply it.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
