// Stand-in for CameraUpdate of the Google Maps SDK (play-services-maps), not the real library.
// A camera move made by CameraUpdateFactory; GoogleMap.d/h work out the new position from it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Resolver {
        CameraPosition resolve(GoogleMap map);
    }

    final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }
}
