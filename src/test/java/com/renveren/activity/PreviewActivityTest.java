/*
 * Drives the preview screen under Robolectric with every way a measure reaches it and checks what
 * it shows and what it saves. The sources are a file or stream uri, KML text in extras, and a
 * saved measure as JSON. The checks cover the name, the formatted result in the chosen units, the
 * markers and shapes on the map, and the unit, save and new-group dialogs. Each test opens the
 * activity through open, which idles the main looper after setup so posted work such as map
 * callbacks has run. Dialogs are then found as the latest one shown, so every click that opens one
 * must be followed by an idle before the lookup.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.android.material.textfield.TextInputLayout;
import com.renveren.R;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /** A 0.01° square north-east of 77.6 E 12.5 N: 1.2071 km² on the sphere, 4.3950 km round. */
    static final String FARM = "<Polygon><outerBoundaryIs><LinearRing><coordinates>\n"
            + "  77.6,12.5,0\n  77.61,12.5,0\n  77.61,12.51,0\n  77.6,12.51,0\n"
            + "</coordinates></LinearRing></outerBoundaryIs></Polygon>";

    @BeforeClass
    public static void useRealSpinnerSelection() {
        // The real Spinner fires its selection listener on layout, with the selected row's view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void useShadowSpinnerSelection() {
        // Cleared after the class so other test classes in the same run get Robolectric's default
        // spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static String kml(String name, String geometry) {
        // The Document name becomes the shown file name, so kml("Farm", FARM) is shown as Farm;
        // the description is filled in but never asserted.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<name>"
                + name + "</name>\n<description>About " + name + "</description>\n<Placemark>" + geometry
                + "</Placemark>\n</Document>\n</kml>\n";
    }

    static File write(File file, String body) throws Exception {
        // Parent folders are created first so a path in a fresh folder can be written; the file is
        // returned so calls nest inside Uri.fromFile.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(body);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PreviewActivity open(Intent intent) {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // setup() runs the lifecycle up to a visible activity; the idle then drains what those
        // steps posted to the main looper, such as the map-ready callback.
        idle();
        return activity;
    }

    static PreviewActivity openFile(String body) throws Exception {
        // Each call makes a new temporary .kml file, so one test can open several files without
        // overwriting an earlier one.
        return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(File.createTempFile("measure", ".kml"), body))));
    }

    static String text(PreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the app drew on the map: the marker titles, then the number of polygons and lines. */
    @SuppressWarnings("unchecked")
    static String drawn(MapView view) throws Exception {
        // A one-element array lets the callback lambda store the map, since a lambda cannot assign
        // a local; it is only filled once idle runs the callback.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        idle();
        StringBuilder out = new StringBuilder();
        // The map object's private lists are read by reflection, so this depends on fields named
        // markers, polygons and polylines on the class getMapAsync hands back. Titles come out in
        // the order added, and a marker with no title appends the text null.
        for (Marker marker : (List<Marker>) field(map[0], "markers")) {
            out.append(marker.getTitle()).append(' ');
        }
        return out + "polygons " + ((List<?>) field(map[0], "polygons")).size() + " lines " + ((List<?>) field(map[0], "polylines")).size();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at superclasses, and throws
        // NoSuchFieldException if the name is absent.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Picks a new hue in the group dialog's colour picker and returns the colour it shows. */
    static int pickColour(Dialog groupDialog) {
        // The swatch click opens the colour picker as an alert dialog above the group dialog, so
        // it is the latest alert dialog after idling.
        groupDialog.findViewById(R.id.tvGroupColor).performClick();
        idle();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch down and then up at x 1 and half the hue bar's measured height selects a hue
        // from the middle of the bar.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, hue.getMeasuredHeight() / 2f, 0));
        }
        // The positive button hands the picked colour back to the group dialog's swatch, whose
        // ColorDrawable background is then read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ((ColorDrawable) groupDialog.findViewById(R.id.tvGroupColor).getBackground()).getColor();
    }

    @Test
    public void showsAKmlFileSentToTheApp() throws Exception {
        PreviewActivity activity = openFile(kml("Farm", FARM));

        assertEquals("Farm", text(activity, R.id.tvFilename));
        // The square spans about 1.1119 km north to south and 1.0856 km east to west at 12.5° N,
        // which gives 1.2071 km²; twice their sum gives the 4.3950 km perimeter.
        assertEquals("Area: 1.2071 km2", text(activity, R.id.tvResult));
        assertEquals("Perimeter: 4.3950 km", text(activity, R.id.tvPerimeter));
        // Corners are labelled 0 to 3 and each edge gets a midpoint marker after its end corner,
        // mid_4 being the closing edge; one polygon is drawn and no line.
        assertEquals("0 1 mid_1 2 mid_2 3 mid_3 mid_4 polygons 1 lines 0", drawn(activity.findViewById(R.id.mapView)));
    }

    @Test
    public void redrawsTheResultInTheChosenUnits() throws Exception {
        PreviewActivity activity = openFile(kml("Farm", FARM));

        shadowOf(activity).clickMenuItem(R.id.action_area_unit);
        idle();
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_mesuretyp);
        // Row 5 of the area list is expected to give acres: 1.2071 km² times 247.105 ac per km² is
        // 298.28 ac.
        shadowOf(units).performItemClick(5);
        shadowOf(activity).clickMenuItem(R.id.action_distance_unit);
        idle();
        // The latest dialog is now the distance one, and the title check confirms that before the
        // list inside it is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Choose distance unit", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        units = dialog.findViewById(R.id.listview_dialog_mesuretyp);
        assertEquals("Mile (mi)", units.getAdapter().getItem(2));
        shadowOf(units).performItemClick(2);

        // Both picks are kept as preferences holding the row index, so they outlast this screen.
        assertEquals(5, AppController.getInstance().getPreference("MeasurementTypeArea", 0));
        assertEquals(2, AppController.getInstance().getPreference("MeasurementTypeDistance", 0));
        assertEquals("Area: 298.28 ac", text(activity, R.id.tvResult));
        // 4.3950 km divided by 1.609344 km per mile gives 2.7310 mi.
        assertEquals("Perimeter: 2.7310 mi", text(activity, R.id.tvPerimeter));
    }

    @Test
    public void savesIntoANewGroupAndOpensTheMeasureScreen() throws Exception {
        PreviewActivity activity = openFile(kml("Farm", FARM));

        // Import opens the save dialog, and picking the spinner's last row then opens the
        // new-group dialog on top of it.
        activity.findViewById(R.id.btnImport).performClick();
        idle();
        Spinner groups = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerGroup);
        groups.setSelection(groups.getCount() - 1);
        idle();
        Dialog groupDialog = ShadowDialog.getLatestDialog();
        ((TextView) groupDialog.findViewById(R.id.etFileName)).setText("Fields");
        // The colour is picked before the group is saved so the new group is stored with it; it is
        // compared with the saved measure's group colour further down.
        int colour = pickColour(groupDialog);
        groupDialog.findViewById(R.id.btnGroupSave).performClick();
        idle();
        // After the group is saved the save dialog is the latest again, and its spinner is
        // expected to have switched to the new group.
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("Fields", ((MeasureGroup) ((Spinner) save.findViewById(R.id.spinnerGroup)).getSelectedItem()).getName());
        save.findViewById(R.id.btnGroupSave).performClick();
        idle();

        List<SavedMeasure> saved = AppController.getSavedMeasures(activity, "area", false);
        // A snapshot named by the measure id with a .jpg ending must exist in the external cache
        // folder with some content.
        assertTrue(new File(activity.getExternalCacheDir(), saved.get(0).getId() + ".jpg").length() > 0);
        assertEquals(1, saved.size());
        assertEquals("Farm", saved.get(0).getName());
        assertEquals("Fields", saved.get(0).getGroupName());
        assertNotEquals(-8392689, colour);
        assertEquals(colour, saved.get(0).getGroupColor());
        // The measure keeps the formatted result text, not a bare number.
        assertEquals("Area: 1.2071 km2", saved.get(0).getMeasureValue());
        // Saving also starts the measure screen with the saved measure as JSON in the savedItem
        // extra; only the id is compared.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.get(0).getId(), new Gson().fromJson(next.getStringExtra("savedItem"), SavedMeasure.class).getId());
        assertEquals("File imported successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsEachSourceAndGeometry() throws Exception {
        // Three points, one hop 0.01° east and one 0.01° north, give 1.0856 km plus 1.1119 km,
        // which is 2.1975 km; a line has no perimeter row.
        File walk = write(File.createTempFile("walk", ".kml"), kml("Walk", "<LineString><coordinates>77.6,12.5,0 77.61,12.5,0 77.61,12.51,0</coordinates></LineString>"));
        PreviewActivity activity = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(walk)));
        assertEquals("Distance: 2.1975 km", text(activity, R.id.tvResult));
        assertEquals(View.GONE, activity.findViewById(R.id.tvPerimeter).getVisibility());
        assertEquals("0 1 mid_1 2 mid_2 polygons 0 lines 1", drawn(activity.findViewById(R.id.mapView)));

        // KML text comes directly in the fileString extra along with type and filename; a Point
        // draws one marker without a title and no shapes.
        activity = open(new Intent().putExtra("fileString", kml("Pin", "<Point><coordinates>77.6,12.5,0</coordinates></Point>")).putExtra("type", "point").putExtra("filename", "pin.kml"));
        assertEquals("Lat/long: 12.50000000,77.60000000", text(activity, R.id.tvResult));
        assertEquals("null polygons 0 lines 0", drawn(activity.findViewById(R.id.mapView)));
        // A placemark needs no Document around it.
        activity = openFile("<kml><Placemark><name>Pin</name><Point><coordinates>77.6,12.5,0</coordinates></Point></Placemark></kml>");
        assertEquals("Pin", text(activity, R.id.tvFilename));
        assertEquals("Lat/long: 12.50000000,77.60000000", text(activity, R.id.tvResult));
        activity = open(new Intent().putExtra("fileString", "<kml><Placemark><name>Pin</name><Point><coordinates>77.6,12.5,0</coordinates></Point></Placemark></kml>").putExtra("type", "point"));
        assertEquals("Lat/long: 12.50000000,77.60000000", text(activity, R.id.tvResult));

        // The first three corners of the FARM square make half of it, so the expected area is
        // 0.6036 km².
        SavedMeasure measure = new SavedMeasure();
        measure.setType("area");
        measure.setName("Plot");
        measure.setPoints(Arrays.asList(new LatLng(12.5, 77.6), new LatLng(12.5, 77.61), new LatLng(12.51, 77.61)));
        activity = open(new Intent().putExtra("savedMeasure", new Gson().toJson(measure)));
        assertEquals("Plot", text(activity, R.id.tvFilename));
        assertEquals("Area: 0.6036 km2", text(activity, R.id.tvResult));

        // Text without KML in the fileString extra is reported by a toast, while the unreadable
        // files below get an error dialog instead.
        open(new Intent().putExtra("fileString", "no kml here").putExtra("type", "area"));
        assertEquals("Not a proper KML file", ShadowToast.getTextOfLatestToast());
        // An empty file, a number that is none, and text that is no XML.
        for (String body : new String[]{"", kml("Pin", "<Point><coordinates>77.6,north,0</coordinates></Point>"), "<kml><Point>"}) {
            // Each body is written to its own temporary file and opened from its uri.
            openFile(body);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(body, error.isShowing());
            assertEquals("Import failed. The file may be corrupted.", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            // Dismissing the dialog means a stale one cannot pass the isShowing check in the next
            // round.
            error.dismiss();
        }
    }

    @Test
    public void readsKmlCoordinatesHoweverTheTuplesAreWritten() throws Exception {
        // The same 0.01° square on the equator (1.2364 km²): tuples with a zero, decimal-zero or
        // other altitude, without one, and one per line without indentation.
        String[] writings = {"10,0,0 10.01,0,0 10.01,0.01,0 10,0.01,0", "10,0,0.0 10.01,0,0.0 10.01,0.01,0.0 10,0.01,0.0",
                "10,0,25 10.01,0,25 10.01,0.01,25 10,0.01,25", "10,0 10.01,0 10.01,0.01 10,0.01", "\n10,0,0\n10.01,0,0\n10.01,0.01,0\n10,0.01,0\n"};
        // Every writing must give the same area both from a file uri and from the fileString
        // extra, so the two read paths must parse tuples alike. The coordinates are used as the
        // assertion message to name the failing case.
        for (String coordinates : writings) {
            String square = "<Polygon><outerBoundaryIs><LinearRing><coordinates>" + coordinates + "</coordinates></LinearRing></outerBoundaryIs></Polygon>";
            assertEquals(coordinates, "Area: 1.2364 km2", text(openFile(kml("Square", square)), R.id.tvResult));
            assertEquals(coordinates, "Area: 1.2364 km2", text(open(new Intent().putExtra("fileString", kml("Square", square)).putExtra("type", "area")), R.id.tvResult));
        }
    }

    @Test
    public void refusesEmptyOrTakenNamesAndTooFewPoints() throws Exception {
        PreviewActivity activity = openFile(kml("Farm", FARM));
        activity.findViewById(R.id.btnImport).performClick();
        idle();
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.etFileName)).setText("");
        // An empty name puts an error on the field's TextInputLayout and nothing is saved.
        save.findViewById(R.id.btnGroupSave).performClick();
        assertEquals("Please enter file name", ((TextInputLayout) save.findViewById(R.id.til_filename)).getError().toString());
        assertEquals(0, AppController.getSavedMeasures(activity, "all", false).size());
        Spinner groups = save.findViewById(R.id.spinnerGroup);
        groups.setSelection(groups.getCount() - 1);
        idle();
        Dialog groupDialog = ShadowDialog.getLatestDialog();
        ((TextView) groupDialog.findViewById(R.id.etFileName)).setText("no group");
        groupDialog.findViewById(R.id.btnGroupSave).performClick();
        assertEquals("Group name already exists", ((TextView) groupDialog.findViewById(R.id.etFileName)).getError().toString());
        assertTrue(groupDialog.isShowing());
        assertEquals(1, AppController.getGroups(activity).size());

        // A ring of only two points cannot form an area, so Import refuses with a toast before
        // opening any dialog.
        activity = openFile(kml("Strip", "<Polygon><outerBoundaryIs><LinearRing><coordinates>77.6,12.5,0 77.61,12.5,0</coordinates></LinearRing></outerBoundaryIs></Polygon>"));
        activity.findViewById(R.id.btnImport).performClick();
        assertEquals("Not enough points for this measure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepsTheMeasureWhenTheScreenIsRecreated() throws Exception {
        File farm = write(File.createTempFile("measure", ".kml"), kml("Farm", FARM));
        // The controller is kept because recreate replaces the activity, and get() then returns
        // the new instance, which must restore the same measure.
        ActivityController<PreviewActivity> screen = Robolectric.buildActivity(PreviewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(farm))).setup();
        idle();
        screen.recreate();
        idle();
        assertEquals("Farm", text(screen.get(), R.id.tvFilename));
        assertEquals("Area: 1.2071 km2", text(screen.get(), R.id.tvResult));
        assertEquals("0 1 mid_1 2 mid_2 3 mid_3 mid_4 polygons 1 lines 0", drawn(screen.get().findViewById(R.id.mapView)));
    }

    @Test
    public void readsPlainTextPairsUpToOneThatIsNotAPair() {
        // Each text leaves fewer points than the measure needs, whether the reading stops early or
        // finds just one point, so Import refuses both with the same toast.
        for (String text : new String[]{"12.5 77.6,12.51 77.6,12.51", "12.5,77.6"}) {
            PreviewActivity activity = open(new Intent().putExtra("fileString", text).putExtra("type", "none"));
            activity.findViewById(R.id.btnImport).performClick();
            assertEquals(text, "Not enough points for this measure", ShadowToast.getTextOfLatestToast());
        }
    }
}
