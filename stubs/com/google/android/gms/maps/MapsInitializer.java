// Stand-in for MapsInitializer of the Google Maps SDK (play-services-maps), not the real library.
// There is nothing to initialise here: initialize does nothing and reports success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        // Never fails here, unlike the real call when Play services is unavailable.
        return 0;
    }
}
