// Stand-in for CameraUpdateFactory of the Google Maps SDK (play-services-maps), not the real
// library. Each update is computed for real when applied; bounds are fitted with Web-Mercator
// geometry in the map view's size (see GoogleMap.positionForBounds).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    // padding in pixels, kept clear on every side of the bounds.
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Before layout this uses screen size; the Maps SDK throws instead.
        return new CameraUpdate(map -> map.positionForBounds(bounds, padding));
    }
}
