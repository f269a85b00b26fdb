/*
 * Checks how AppController formats a polygon's area and its perimeter or path length in a unit
 * chosen by index. It also checks the conversion of degrees, minutes and seconds to signed decimal
 * degrees. The formatted strings carry HTML, so html() reduces them to plain text before
 * comparing.
 */
package com.renveren.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Html;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasuringTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Expected values from L'Huilier's spherical excess and great-circle arcs on the 6371009 m sphere. */
    @Test
    public void areaAndLengthOfKnownShapesInTheChosenUnits() {
        // An eighth of the Earth: three quarter-circle sides.
        List<LatLng> octant = Arrays.asList(new LatLng(0, 0), new LatLng(0, 90), new LatLng(90, 0));
        // A field of about 100 m by 100 m on the equator.
        List<LatLng> field = Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.0009), new LatLng(0.0009, 0.0009), new LatLng(0.0009, 0));
        // The last argument picks the unit: for area 0 gives km2, 4 ft2, 5 ac and 6 ha; for length
        // 1 gives m, 2 mi, 4 ft and 5 nmi. The octant area is πR²/2 ≈ 6.3758e13 m², shown as
        // 63758239.12 km2. With true, the closed ring of three quarter arcs measures 3·πR/2 ≈
        // 30022 km, or 18655 mi. With false, the closing side is left out: 2·πR/2 ≈ 20015 km, or
        // 10807 nmi.
        assertEquals(Arrays.asList("Area: 63758239.12 km2", "Area: 15755004000.57 ac", "Area: 1.0015 ha", "Area: 107801.86 ft2",
                        "Perimeter: 18655.22 mi", "Distance: 10807.30 nmi", "Perimeter: 1313.33 ft", "Perimeter: 400.30 m"),
                Arrays.asList(html(AppController.getAreaText(context, octant, 0)), html(AppController.getAreaText(context, octant, 5)),
                        html(AppController.getAreaText(context, field, 6)), html(AppController.getAreaText(context, field, 4)),
                        html(AppController.getDistanceText(context, true, octant, 2)), html(AppController.getDistanceText(context, false, octant, 5)),
                        html(AppController.getDistanceText(context, true, field, 4)), html(AppController.getDistanceText(context, true, field, 1))));
    }

    @Test
    public void degreesMinutesSecondsToDecimalWithSouthAndWestNegative() {
        // 33 + 51/60 + 54/3600 = 33.865. S and W give the negative value, while N and E keep it
        // positive.
        assertEquals(-33.865, AppController.toDecimalDegrees(33, 51, 54, "S"), 1e-9);
        assertEquals(33.865, AppController.toDecimalDegrees(33, 51, 54, "N"), 1e-9);
        assertEquals(-151.21, AppController.toDecimalDegrees(151, 12, 36, "W"), 1e-9);
        assertEquals(151.21, AppController.toDecimalDegrees(151, 12, 36, "E"), 1e-9);
    }

    /**
     * Html.fromHtml drops tags and decodes entities, so the expected values can be written as
     * plain text.
     */
    private static String html(String text) {
        return Html.fromHtml(text).toString();
    }
}
