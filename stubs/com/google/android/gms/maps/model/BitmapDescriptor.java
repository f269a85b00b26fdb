// Stand-in for BitmapDescriptor of the Google Maps SDK (play-services-maps), not the real library.
// Keeps the bitmap a marker icon was made from; nothing draws it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
