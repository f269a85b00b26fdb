// Stand-in for BitmapDescriptorFactory of the Google Maps SDK (play-services-maps), not the real
// library. fromBitmap wraps the given bitmap in a BitmapDescriptor.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Works before the maps are initialised, unlike the real factory, which throws.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
