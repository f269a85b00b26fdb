// Stand-in for OnMapReadyCallback of the Google Maps SDK (play-services-maps), not the real
// library. MapView.getMapAsync calls it back on the main looper.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
