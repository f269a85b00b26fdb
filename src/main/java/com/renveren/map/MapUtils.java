/*
 * Moves or animates a GoogleMap camera, either to enclose a list of points or to centre one
 * position at a given zoom. Mode 2 animates, mode 1 jumps, and any other mode leaves the camera
 * where it is. fitBounds posts its work to the main looper, so it may be called from any thread
 * and the camera change happens later.
 */
package com.renveren.map;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class MapUtils {
    public static void fitBounds(final GoogleMap map, final List<LatLng> points, final int mode, final int padding) {
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // bounds stays null when points is empty, so an empty list gives a no-op instead
                // of a build call on an empty builder, which would throw IllegalStateException.
                LatLngBounds bounds = null;
                for (LatLng point : points) {
                    builder.include(point);
                    bounds = builder.build();
                }
                if (bounds != null) {
                    if (mode == 2) {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    } else if (mode == 1) {
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    }
                }
            }
        });

    }

    public static void moveCamera(GoogleMap map, LatLng position, int mode) {
        // Always uses zoom 17; call moveCameraWithZoom for any other level.
        moveCameraWithZoom(map, position, mode, 17);
    }

    public static void moveCameraWithZoom(GoogleMap map, LatLng position, int mode, int zoom) {
        if (mode == 2) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        } else if (mode == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        }
    }
}
