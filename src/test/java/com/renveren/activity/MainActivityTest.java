/*
 * Robolectric tests that drive MainActivity through touches on the map view, toolbar and drawer
 * menu items, dialogs and simulated GPS fixes, then check the result panel text, the measures and
 * groups kept in AppController preferences as Gson JSON, the images and backups written to
 * storage, and the activities started. setUp resets the static MeasureState fields and sets the
 * area and distance unit preferences before each test. storedMeasure seeds one group and one
 * measure, and showIntent hands that measure to the screen as JSON under "savedItem". Map taps are
 * pixel offsets from the map's centre, so every expected length and area follows from those
 * offsets.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.model.SavedProject;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.MeasureState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application, used for preferences, permissions, the location service and
     * storage checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // MeasureState fields are static and carry over between tests in the same JVM, so mode and
        // input source are reset before each one.
        AdUtils.setFirstTimeUser(app, false);
        MeasureState.currentMode = MeasureState.MeasureMode.NONE;
        MeasureState.inputSource = MeasureState.InputSource.NONE;
        // Acres and miles rather than the default km² and km, so a result that ignores them fails.
        AppController.getInstance().setPreference("MeasurementTypeArea", 5);
        // Unit preferences 5 for area and 2 for distance, which every expected string in this
        // class is written against.
        AppController.getInstance().setPreference("MeasurementTypeDistance", 2);
    }

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks already posted to the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map view dx, dy pixels from its centre; the map starts at 0,0, 360/1024 degrees a pixel. */
    private static void tap(MainActivity activity, float dx, float dy) {
        View map = activity.findViewById(R.id.mapView);
        // At 360/1024 degrees a pixel, a 60-pixel offset is 60 × 360 / 1024 = 21.09375 degrees
        // from 0,0.
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point 50 ms apart reads as a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(Object host, int id) {
        // Looks the id up in the dialog when given one, otherwise in the activity, then runs the
        // looper so the click's effects are visible.
        View view = host instanceof Dialog ? ((Dialog) host).findViewById(id) : ((MainActivity) host).findViewById(id);
        view.performClick();
        idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An area of three taps: -60,40, then 60,40, then 0,-60 pixels from the map's centre. */
    private static void drawTriangle(MainActivity activity) {
        // The area button switches to area mode, so each tap below adds a vertex.
        click(activity, R.id.fab_area);
        tap(activity, -60, 40);
        tap(activity, 60, 40);
        tap(activity, 0, -60);
    }

    /** Adds the point 1, 2 through the toolbar's add-point dialog. */
    private static void typePoint(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_add_point);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etLatitude)).setText("1");
        ((EditText) dialog.findViewById(R.id.etLongitude)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** An area of three points as another screen stores and sends it, in group 4242 "Farm". */
    private static SavedMeasure storedMeasure() {
        // The group id 4242 ties the measure below to this group, which is how the group name
        // "Farm" is found for display.
        MeasureGroup farm = new MeasureGroup("Farm", 4242, true, true, 0xff00aa00);
        AppController.getInstance().setPreference("GroupList", new Gson().toJson(Arrays.asList(farm)));
        SavedMeasure measure = new SavedMeasure(777001, "area", "North field", "Wheat", 4242,
                Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0.01, 0)), "Area: 152.77 ac",
                "01 Jan 2026, 10:00", "Perimeter: 2.35 mi", 5, 2);
        // The measure carries its own value and perimeter strings and units 5 and 2, and both
        // lists are stored as JSON where the app reads them.
        AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(Arrays.asList(measure)));
        return measure;
    }

    private static Intent showIntent(SavedMeasure measure) {
        // The measure travels as Gson JSON under "savedItem", the extra that makes the screen show
        // a stored measure.
        return new Intent().putExtra("savedItem", new Gson().toJson(measure));
    }

    @Test
    public void measuresByHandInTheChosenUnits() {
        MainActivity activity = start(new Intent());

        drawTriangle(activity);
        // Three vertices are enough to show both the area and the perimeter panels.
        assertTrue(shown(activity, R.id.rl_result) && shown(activity, R.id.llResultPerimeter));
        // Checked against L'Huilier's spherical-excess formula for the three tapped points.
        assertEquals("Area: 2314364194.97 ac", text(activity, R.id.tv_result));
        assertEquals("Perimeter: 8393.83 mi", text(activity, R.id.tvPerimeter));

        // Points A, B, C on the equator at -100, +100, +30 px: 270 px, then 200 after undo.
        click(activity, R.id.fab_distance);
        // Switching to distance mode clears the area result and hides both panels.
        assertFalse(shown(activity, R.id.rl_result) || shown(activity, R.id.llResultPerimeter));
        tap(activity, -100, 0);
        tap(activity, 100, 0);
        tap(activity, 30, 0);
        // 270 px is 270 × 360 / 1024 = 94.92 degrees of equator at about 69.09 mi a degree,
        // 6558.48 mi; after undo 200 px gives 70.31 degrees, 4858.13 mi.
        assertEquals("Distance: 6558.48 mi", text(activity, R.id.tv_result));
        click(activity, R.id.ivUndoPoint);
        assertEquals("Distance: 4858.13 mi", text(activity, R.id.tv_result));
        // C again; step back to A and forward to B, and delete B: A to C is 130 px.
        tap(activity, 30, 0);
        // Back twice from C lands on A, forward once on B, and deleting B leaves A to C at 130 px,
        // 45.70 degrees, 3157.79 mi.
        click(activity, R.id.ivBackwordMarker);
        click(activity, R.id.ivBackwordMarker);
        click(activity, R.id.ivForwardMarker);
        click(activity, R.id.ivDeleteMarker);
        assertEquals("Distance: 3157.79 mi", text(activity, R.id.tv_result));

        click(activity, R.id.fab_point);
        tap(activity, 0, 0);
        // In point mode a tap at the centre gives the map's starting position 0,0.
        assertEquals("Lat/long: 0.00000000,0.00000000", text(activity, R.id.tv_result));
    }

    private static void chooseUnit(int position) {
        android.widget.ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_mesuretyp);
        // performItemClick is given a view from the adapter for that position, so the list's click
        // listener receives a real row.
        units.performItemClick(units.getAdapter().getView(position, null, units), position, position);
        idle();
    }

    @Test
    public void changesUnitsFromTheResultPanel() {
        MainActivity activity = start(new Intent());
        drawTriangle(activity);

        click(activity, R.id.llUnitResult);
        assertEquals("Choose area unit", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        chooseUnit(0);
        // Going from acres to km² divides by about 247.1: 2314364194.97 ac becomes 9365899.61 km²;
        // the perimeter in metres is 8393.83 mi × 1609.34.
        assertEquals("Area: 9365899.61 km2", text(activity, R.id.tv_result));
        click(activity, R.id.llUnitPerimeter);
        chooseUnit(1);
        assertEquals("Perimeter: 13508567.24 m", text(activity, R.id.tvPerimeter));
        // The unit picked on the panel is saved as the distance preference, replacing the 2 set in
        // setUp.
        assertEquals(1, (int) (Integer) AppController.getInstance().getPreference("MeasurementTypeDistance", 0));
    }

    @Test
    public void measuresByGps() {
        MainActivity activity = start(new Intent());
        click(activity, R.id.fab_distance);
        // The manual menu item switches to recording by location, showing ll_recording and hiding
        // the hand-editing controls.
        shadowOf(activity).clickMenuItem(R.id.action_manual);
        idle();
        assertTrue(shown(activity, R.id.ll_recording));
        assertFalse(shown(activity, R.id.llControl));

        click(activity, R.id.tv_startrecording);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Answered with request code 124, the same code the screen uses for the location request.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(0, 0, 1000));
        // Two fixes one degree of longitude apart on the equator, 4 seconds apart.
        shadowOf(locationManager).simulateLocation(fix(0, 1, 5000));
        idle();
        // One degree of the equator: 111195.08 m.
        assertEquals("Distance: 69.09 mi", text(activity, R.id.tv_result));

        click(activity, R.id.tv_done);
        // After Done, further fixes are ignored: the distance stays as it was and the editing
        // controls come back.
        shadowOf(locationManager).simulateLocation(fix(0, 2, 9000));
        idle();
        assertEquals("Distance: 69.09 mi", text(activity, R.id.tv_result));
        assertTrue(shown(activity, R.id.llControl));
    }

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        // Elapsed realtime in nanoseconds follows the same millisecond time, so the fix's two
        // clocks agree; an accuracy of 5 m makes it a good fix.
        location.setElapsedRealtimeNanos(time * 1000000L);
        location.setAccuracy(5);
        return location;
    }

    @Test
    public void addsAPointByCoordinates() {
        MainActivity activity = start(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_add_point);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty latitude is refused on its own field, and the dialog stays open.
        assertEquals("Enter latitude", ((EditText) dialog.findViewById(R.id.etLatitude)).getError().toString());
        assertTrue(dialog.isShowing());
        // A lone sign or decimal point is no number either.
        ((EditText) dialog.findViewById(R.id.etLatitude)).setText("-");
        ((EditText) dialog.findViewById(R.id.etLongitude)).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With "-" and "." typed the error lands on the longitude field, and the dialog still
        // stays open.
        assertEquals("Enter longitude", ((EditText) dialog.findViewById(R.id.etLongitude)).getError().toString());
        assertTrue(dialog.isShowing());

        // Switching to degrees, minutes and seconds: latitude seconds are left blank to get the
        // "Enter a value" error below.
        dialog.findViewById(R.id.rbDms).performClick();
        ((EditText) dialog.findViewById(R.id.etLatDegrees)).setText("33");
        ((EditText) dialog.findViewById(R.id.etLatMinutes)).setText("51");
        ((EditText) dialog.findViewById(R.id.etLngDegrees)).setText("151");
        ((EditText) dialog.findViewById(R.id.etLngMinutes)).setText("12");
        ((EditText) dialog.findViewById(R.id.etLngSeconds)).setText("36");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter a value", ((EditText) dialog.findViewById(R.id.etLatSeconds)).getError().toString());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etLatSeconds)).setText("54");
        ((Spinner) dialog.findViewById(R.id.spinnerLatDirection)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spinnerLngDirection)).setSelection(1);
        // Direction index 1 on both spinners makes the values negative: 33 + 51/60 + 54/3600 =
        // 33.865 and 151 + 12/60 + 36/3600 = 151.21.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Lat/long: -33.86500000,-151.21000000", text(activity, R.id.tv_result));
    }

    @Test
    public void savesAMeasureWithItsPicture() throws Exception {
        // With this preference at "0", a rate-us dialog follows a successful save, as the last
        // assertion checks.
        AppController.getInstance().setPreference("RateusDisplayed", "0");
        MainActivity activity = start(new Intent());
        click(activity, R.id.fab_area);
        tap(activity, -60, 40);
        tap(activity, 60, 40);
        click(activity, R.id.btn_save);
        // Two vertices are too few for an area, so saving is refused with a toast.
        assertEquals("Not enough points for this measure", ShadowToast.getTextOfLatestToast());

        tap(activity, 0, -60);
        click(activity, R.id.btn_save);
        Dialog save = ShadowDialog.getLatestDialog();
        click(save, R.id.btnGroupSave);
        // Saving without a name puts the error on the TextInputLayout, not on the EditText.
        assertEquals("Please enter file name", ((TextInputLayout) save.findViewById(R.id.til_filename)).getError().toString());
        ((EditText) save.findViewById(R.id.etFileName)).setText("Pasture");
        ((EditText) save.findViewById(R.id.etDescription)).setText("Sheep");

        // The last group entry makes a new group, with a colour picked on the hue bar.
        Spinner groups = save.findViewById(R.id.spinnerGroup);
        // Choosing the last spinner entry opens the new-group dialog at once.
        groups.setSelection(groups.getCount() - 1);
        idle();
        Dialog group = ShadowDialog.getLatestDialog();
        ((EditText) group.findViewById(R.id.etFileName)).setText("Hills");
        click(group, R.id.tvGroupColor);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        long now = SystemClock.uptimeMillis();
        // A touch near the left edge of the hue bar, halfway down, picks a colour that must differ
        // from the value asserted on the next lines.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, hue.getMeasuredHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(group, R.id.btnGroupSave);
        // The new group follows the existing one at index 0 and becomes the spinner's selection in
        // the save dialog.
        MeasureGroup hills = AppController.getGroups(app).get(1);
        assertEquals("Hills", hills.getName());
        assertTrue(hills.getColor() != -8392689);
        assertEquals("Hills", groups.getSelectedItem().toString());

        click(save, R.id.btnGroupSave);
        // The two-second advance lets the save work post its results before the stored list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<SavedMeasure> stored = AppController.getSavedMeasures(app, "all", false);
        assertEquals(1, stored.size());
        SavedMeasure measure = stored.get(0);
        // The value and perimeter are stored as HTML, so they are compared after Html.fromHtml,
        // with the same numbers as the hand-drawn triangle.
        assertEquals(Arrays.asList("area", "Pasture", "Sheep", "Area: 2314364194.97 ac", "Perimeter: 8393.83 mi"),
                Arrays.asList(measure.getType(), measure.getName(), measure.getDescription(),
                        android.text.Html.fromHtml(measure.getMeasureValue()).toString(), android.text.Html.fromHtml(measure.getPerimeter()).toString()));
        assertEquals(hills.getId(), measure.getGroupId());
        assertEquals(3, measure.getPoints().size());
        assertEquals(5, measure.getAreaUnit());
        assertEquals(2, measure.getDistanceUnit());
        // The map picture is saved to the external cache as "<id>.jpg".
        assertTrue(new File(activity.getExternalCacheDir(), measure.getId() + ".jpg").length() > 0);
        assertEquals("Measure saved successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_rate_us));
    }

    @Test
    public void showsEditsAndDeletesASavedMeasure() {
        SavedMeasure measure = storedMeasure();
        MainActivity activity = start(showIntent(measure));
        // A stored measure opens in the info panel with the result panel hidden.
        assertTrue(shown(activity, R.id.rlSavedItemInfo));
        assertFalse(shown(activity, R.id.rl_result));
        assertEquals(Arrays.asList("North field", "Farm", "Area: 152.77 ac", "Perimeter: 2.35 mi", "Wheat"),
                Arrays.asList(text(activity, R.id.tvSavedItemFileName), text(activity, R.id.tvSavedItemGroupName),
                        text(activity, R.id.tvSavedItemResult), text(activity, R.id.tvSavedItemAreaPerimeter),
                        text(activity, R.id.tvSavedItemDescription)));

        click(activity, R.id.ivEditSavedMeasure);
        // Editing swaps the info panel for the result panel and the editing controls.
        assertFalse(shown(activity, R.id.rlSavedItemInfo));
        assertTrue(shown(activity, R.id.rl_result) && shown(activity, R.id.llControl));

        click(activity, R.id.ivDeleteSavedMeasure);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppController.getSavedMeasures(app, "all", false).isEmpty());
    }

    @Test
    public void aPointAddedToASavedMeasureStartsANewOne() {
        MainActivity activity = start(showIntent(storedMeasure()));
        // A point typed while a stored measure is shown starts a new measure: the info panel
        // closes and the stored list still holds one entry.
        typePoint(activity);
        assertFalse(shown(activity, R.id.rlSavedItemInfo));
        assertEquals("Lat/long: 1.00000000,2.00000000", text(activity, R.id.tv_result));
        assertEquals(1, AppController.getSavedMeasures(app, "all", false).size());
    }

    @Test
    public void aPointTypedAfterASaveIsANewMeasure() {
        MainActivity activity = start(new Intent());
        drawTriangle(activity);
        click(activity, R.id.btn_save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.etFileName)).setText("Hop garden");
        click(save, R.id.btnGroupSave);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        typePoint(activity);
        click(activity, R.id.btn_save);
        save = ShadowDialog.getLatestDialog();
        // After a save, the next save dialog starts with an empty name, and the typed point is
        // stored as a second, separate measure of type "point".
        assertEquals("", ((EditText) save.findViewById(R.id.etFileName)).getText().toString());
        ((EditText) save.findViewById(R.id.etFileName)).setText("Well");
        click(save, R.id.btnGroupSave);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<SavedMeasure> stored = AppController.getSavedMeasures(app, "all", false);
        assertEquals(Arrays.asList("Hop garden", "area", "Well", "point"), Arrays.asList(stored.get(0).getName(),
                stored.get(0).getType(), stored.get(1).getName(), stored.get(1).getType()));
    }

    @Test
    public void sharesAndExportsTheMeasureImage() throws Exception {
        SavedMeasureActivityTest.forgetFileProviderRoots();
        SavedMeasure measure = storedMeasure();
        // A 64 by 48 JPEG at the cache path the screen reads by measure id, standing in for the
        // measure's picture.
        try (OutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), measure.getId() + ".jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity activity = start(showIntent(measure));

        click(activity, R.id.ivShareSavedMeasure);
        Intent chooser = null;
        // Polls for up to 10 s of wall-clock time, sleeping and running the main looper in turns,
        // because the share work finishes off the main thread before the chooser is started.
        for (long end = System.currentTimeMillis() + 10000; chooser == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", send.getType());
        // The image reaches the chooser's SEND intent as a FileProvider URI under the app's
        // authority, typed image/jpeg.
        assertEquals("com.renveren.fileprovider", image.getAuthority());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_export_image, 0);
        // The export writes one image into the "Area Measure" folder under the public Pictures
        // directory, awaited because the writing is not on the main thread.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Area Measure");
        SavedMeasureActivityTest.waitFor(() -> folder.list() != null);
        assertEquals(1, folder.list().length);
    }

    @Test
    public void leavesThroughTheDrawerAndTheExitDialog() throws Exception {
        storedMeasure();
        MainActivity activity = start(new Intent());
        android.view.Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Each drawer item must start the activity at the same index of the array below.
        int[] items = {R.id.nav_saved_measures, R.id.nav_groups, R.id.nav_import_kml, R.id.nav_backups, R.id.nav_how_to_use};
        Class<?>[] screens = {SavedMeasureActivity.class, GroupsActivity.class, ImportKMLActivity.class, RestoreBackupActivity.class, HowToUseActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Writing a backup creates exactly one file under RenveRen/Backup holding a SavedProject
        // JSON with the seeded measure and group.
        drawer.performIdentifierAction(R.id.nav_write_backup, 0);
        File[] backups = new File(Environment.getExternalStorageDirectory(), "RenveRen/Backup").listFiles();
        assertEquals(1, backups.length);
        SavedProject backup = new Gson().fromJson(new String(Files.readAllBytes(backups[0].toPath()), "UTF-8"), SavedProject.class);
        assertEquals("North field", backup.savedMeasures.get(0).getName());
        assertEquals("Farm", backup.groups.get(0).getName());

        // Back opens the exit dialog instead of closing the screen, and its yes button finishes
        // the activity.
        activity.onBackPressed();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.cv_yes);
        assertTrue(activity.isFinishing());
    }
}
