/*
 * Robolectric tests of ImportKMLActivity that write KML files into the emulated external storage,
 * start the screen, answer its storage permission request and wait for its background scan task
 * and the main looper before checking adapter rows, menu items, dialogs, toasts and started
 * intents. KML text, looper idling and file writing come from PreviewActivityTest's static
 * helpers, and conditions are polled with SavedMeasureActivityTest.waitFor. The tests cover
 * listing with thumbnails, search filtering, selection and deletion, importing into a new group,
 * picks from Drive, files sent by VIEW or SEND intents, and the messages shown when nothing can be
 * listed or opened.
 */
package com.renveren.activity;

import static com.renveren.activity.PreviewActivityTest.FARM;
import static com.renveren.activity.PreviewActivityTest.idle;
import static com.renveren.activity.PreviewActivityTest.kml;
import static com.renveren.activity.PreviewActivityTest.pickColour;
import static com.renveren.activity.PreviewActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.adapter.ImportKmlAdapter;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportKMLActivityTest {
    /**
     * Robolectric's emulated external storage root; files written under it are the ones the scan
     * must find, at any folder depth.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /** Lets background work finish, running what it posts to the main thread meanwhile. */
    /** Starts the screen, answers its storage permission request and waits for the scan and the
     * thumbnails. */
    static ImportKMLActivity scanned(Intent intent, int answer) throws InterruptedException {
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // the permission request it makes be recorded before it is read.
        ImportKMLActivity activity = Robolectric.buildActivity(ImportKMLActivity.class, intent).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test passes this same request code back on the next lines, so the activity must both
        // ask and answer with it.
        assertEquals(123, request.requestCode);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting only on PERMISSION_GRANTED keeps the shadow application's permission state
            // in line with the result array passed below; on a denial nothing is granted.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{answer});
        // Waiting for "not RUNNING" rather than FINISHED also returns for a task still PENDING,
        // and a FINISHED task has posted its results, which the 30-second looper advance below
        // then runs along with any delayed thumbnail work.
        SavedMeasureActivityTest.waitFor(() -> activity.scanTask.getStatus() != AsyncTask.Status.RUNNING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return activity;
    }

    private void writeThreeFiles() throws Exception {
        // Three KML files at different depths (a subfolder, the root and two levels down) plus a
        // .txt holding KML-like text; the tests expect exactly three rows, so the scan must skip
        // the .txt by its extension.
        write(new File(storage, "Download/farm.kml"), kml("Farm", FARM));
        write(new File(storage, "walk.kml"), kml("Walk", "<LineString><coordinates>77.6,12.5,0 77.61,12.5,0</coordinates></LineString>"));
        write(new File(storage, "Documents/trip/pin.kml"), kml("Pin", "<Point><coordinates>77.6,12.5,0</coordinates></Point>"));
        write(new File(storage, "Download/notes.txt"), "<Point><coordinates>1,2,0</coordinates></Point>");
    }

    private ImportKMLActivity scanThreeFiles() throws Exception {
        writeThreeFiles();
        return scanned(new Intent(), PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds "name | description | value" per adapter measure, with " | thumbnail" only when a
     * snapshot is set, and sorts the rows so assertions do not depend on the order the scan found
     * the files.
     */
    private static List<String> rows(ImportKMLActivity activity) {
        List<String> rows = new ArrayList<>();
        for (SavedMeasure measure : activity.adapter.measures) {
            rows.add(measure.getName() + " | " + measure.getDescription() + " | " + measure.getMeasureValue() + (measure.snapshot == null ? "" : " | thumbnail"));
        }
        Collections.sort(rows);
        return rows;
    }

    /**
     * Only laid-out child rows are searched, so a row scrolled out of view is not found and ends
     * in the AssertionError below; the match is on the row's langauge_item text and the click goes
     * to its ll_language container.
     */
    private static void tapRow(ImportKMLActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rvKml);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.langauge_item)).getText().toString().equals(name)) {
                row.findViewById(R.id.ll_language).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Signs in to Drive (the stand-in's result carries the account) and picks the file. */
    private static void pickFromDrive(ImportKMLActivity activity, Uri file) throws InterruptedException {
        // The sign-in result carries the account; the activity then starts the file picker, whose
        // request code must be 105.
        shadowOf(activity).clickMenuItem(R.id.action_drive);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account", new Account("user@example.com", "com.google")));
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, picker.requestCode);
        // Clearing the recorded starts means a later getNextStartedActivity sees only what the
        // pick itself opens, such as the preview.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The progress bar going GONE marks the end of reading the picked file, whether it
        // succeeds or fails.
        SavedMeasureActivityTest.waitFor(() -> activity.binding.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void listsTheKmlFilesOnStorageWithThumbnails() throws Exception {
        // Permission granted on an earlier visit: the scan starts at once, and may end before the
        // menu is built.
        writeThreeFiles();
        // Granting before launch means no request has to be answered, so the scan starts from
        // onCreate and is awaited here until FINISHED.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImportKMLActivity activity = Robolectric.buildActivity(ImportKMLActivity.class).setup().get();
        SavedMeasureActivityTest.waitFor(() -> activity.scanTask.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // FARM yields an area, the two-point line a distance and the single point a Lat/long
        // value; every row carries a thumbnail.
        assertEquals("[Farm | About Farm | Area: 1.2071 km<sup><small>2</small></sup> | thumbnail, "
                + "Pin | About Pin | Lat/long:  12.50000000,77.60000000 | thumbnail, "
                + "Walk | About Walk | Distance: 1.0856 km | thumbnail]", rows(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData).getVisibility());
        // The select menu item must be visible even when the scan finished before the options menu
        // existed.
        assertTrue(activity.selectItem.isVisible());
        // The row's spinner goes once its thumbnail has loaded.
        RecyclerView list = activity.findViewById(R.id.rvKml);
        // Polls the first row until its progress image is GONE, which happens only after its
        // thumbnail has loaded.
        SavedMeasureActivityTest.waitFor(() -> list.getChildAt(0).findViewById(R.id.progressImage).getVisibility() == View.GONE);
    }

    @Test
    public void searchesSelectsDeletesAndOpens() throws Exception {
        ImportKMLActivity activity = scanThreeFiles();
        SearchView search = (SearchView) activity.searchItem.getActionView();
        // The upper-case query still matches "Walk", so the filter ignores case; filtering runs
        // off the main thread, hence the polling for the count.
        search.setQuery("WAL", false);
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Walk", activity.adapter.measures.get(0).getName());
        search.setQuery("", false);
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 3);

        // Outside selection mode a tap opens PreviewActivity with the measure serialised by Gson
        // under "savedMeasure".
        tapRow(activity, "Farm");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Farm", new Gson().fromJson(preview.getStringExtra("savedMeasure"), SavedMeasure.class).getName());

        shadowOf(activity).clickMenuItem(R.id.action_select);
        assertTrue(activity.deleteItem.isVisible());
        // Select-all marks all three rows, and tapping Farm afterwards unmarks it, so the delete
        // below removes Walk and Pin.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        idle();
        tapRow(activity, "Farm");
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only Farm stays listed, and the confirmed delete removes the two files from storage
        // while farm.kml is kept.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Farm", activity.adapter.measures.get(0).getName());
        assertTrue(new File(storage, "Download/farm.kml").exists());
        assertFalse(new File(storage, "walk.kml").exists() || new File(storage, "Documents/trip/pin.kml").exists());
    }

    @Test
    public void aSearchWaitsForItsResultAndATickOutlivesItsRecycledRow() throws Exception {
        ImportKMLActivity activity = scanThreeFiles();
        // countWhileSearching reports 3 while the "WAL" search is in flight, so the adapter keeps
        // its old list until the filtered result is published.
        assertEquals(3, SavedMeasureActivityTest.countWhileSearching(activity.adapter.getFilter(), "WAL", activity.adapter::getItemCount));
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 1);
        activity.adapter.getFilter().filter("");
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.action_select);
        idle();
        tapRow(activity, "Farm");
        // A fresh holder is bound first to Farm and then to another index, e.g. farm 2 gives (2 +
        // 1) % 3 = 0, as a recycled row would be; the selection must still hold only Farm
        // afterwards.
        ImportKmlAdapter.ImportKmlViewHolder holder = activity.adapter.onCreateViewHolder(activity.findViewById(R.id.rvKml), 0);
        int farm = SavedMeasureActivityTest.names(activity.adapter.measures).indexOf("Farm");
        activity.adapter.onBindViewHolder(holder, farm);
        activity.adapter.onBindViewHolder(holder, (farm + 1) % 3); // the same row recycled for another file
        assertEquals(Collections.singletonList("Farm"), SavedMeasureActivityTest.names(activity.adapter.getSelectedMeasures()));
    }

    @Test
    public void anEmptyKmlShowsItsErrorAndTheOthersStayListed() throws Exception {
        // An empty KML beside the three valid ones: it fails on its own, leaving three rows and an
        // error dialog.
        write(new File(storage, "Download/empty.kml"), "");
        ImportKMLActivity activity = scanThreeFiles();
        assertEquals(3, rows(activity).size());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Import failed. The file may be corrupted.", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void importsTheSelectedIntoANewGroup() throws Exception {
        ImportKMLActivity activity = scanThreeFiles();
        shadowOf(activity).clickMenuItem(R.id.action_select);
        idle();
        // In selection mode the tap marks Farm instead of opening the preview, so the import
        // button imports just that one measure.
        tapRow(activity, "Farm");
        activity.binding.importButton.performClick();
        idle();
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_mesuretyp);
        // The last entry of the group list opens the dialog for a new group.
        shadowOf(groups).performItemClick(groups.getCount() - 1);
        idle();
        Dialog groupDialog = ShadowDialog.getLatestDialog();
        ((TextView) groupDialog.findViewById(R.id.etFileName)).setText("No Group");
        groupDialog.findViewById(R.id.btnGroupSave).performClick();
        // A name of an existing group is refused with an error on the field, and the dialog stays
        // open.
        assertEquals("Group name already exists", ((TextView) groupDialog.findViewById(R.id.etFileName)).getError().toString());
        assertTrue(groupDialog.isShowing());
        ((TextView) groupDialog.findViewById(R.id.etFileName)).setText("Trips");
        int colour = pickColour(groupDialog);
        groupDialog.findViewById(R.id.btnGroupSave).performClick();
        idle();
        groups = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_mesuretyp);
        // The new group appears at index 1 of the group list, and picking it imports the selected
        // measure into it with the picked colour.
        assertEquals("Trips", groups.getAdapter().getItem(1).toString());
        shadowOf(groups).performItemClick(1);

        assertEquals("1 measure imported successfully", ShadowToast.getTextOfLatestToast());
        List<SavedMeasure> saved = AppController.getSavedMeasures(activity, "all", false);
        assertEquals(1, saved.size());
        assertEquals("Farm", saved.get(0).getName());
        assertEquals("Trips", saved.get(0).getGroupName());
        assertEquals(colour, saved.get(0).getGroupColor());
        // The stored measure keeps the four points parsed from FARM, and its thumbnail is written
        // to the external cache as "<id>.jpg".
        assertEquals(4, saved.get(0).getPoints().size());
        // The list's thumbnail is the stored measure's picture.
        assertTrue(new File(activity.getExternalCacheDir(), saved.get(0).getId() + ".jpg").length() > 0);
    }

    @Test
    public void opensAKmlFromDriveInThePreview() throws Exception {
        // A temp file outside the scanned storage, so it can reach the screen only through the
        // Drive pick.
        File file = write(File.createTempFile("field", ".kml"), kml("Field", FARM));
        ImportKMLActivity activity = Robolectric.buildActivity(ImportKMLActivity.class).setup().get();
        idle();
        pickFromDrive(activity, Uri.fromFile(file));

        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview intent names the measure type and the picked file's name, and the preview
        // shows the area as plain "km2" where the list row uses HTML superscript markup.
        assertEquals("area", preview.getStringExtra("type"));
        assertEquals(file.getName(), preview.getStringExtra("filename"));
        PreviewActivity screen = PreviewActivityTest.open(preview);
        assertEquals("Field", PreviewActivityTest.text(screen, R.id.tvFilename));
        assertEquals("Area: 1.2071 km2", PreviewActivityTest.text(screen, R.id.tvResult));
    }

    @Test
    public void readsAKmlSentToTheApp() throws Exception {
        File file = write(File.createTempFile("sent", ".kml"), kml("Sent", FARM));
        // A file sent with ACTION_VIEW is read into the list like a scanned file, with its name,
        // description, value and thumbnail.
        ImportKMLActivity activity = scanned(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)), PackageManager.PERMISSION_GRANTED);
        assertEquals("[Sent | About Sent | Area: 1.2071 km<sup><small>2</small></sup> | thumbnail]", rows(activity).toString());

        // A .txt file is refused by its extension even though it holds valid KML, and a toast says
        // so.
        File notes = write(File.createTempFile("notes", ".txt"), kml("Notes", FARM));
        Robolectric.buildActivity(ImportKMLActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes))).setup();
        assertEquals("Not a valid kml file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tellsWhyNothingIsListedOrOpened() throws Exception {
        // A denial ends in the "Permission denied" toast; a second launch with permission granted
        // and no KML on storage shows tvNoData.
        ImportKMLActivity activity = scanned(new Intent(), PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        activity = scanned(new Intent(), PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_drive);
        // Cancelling the sign-in step gives the Drive access toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to access Google Drive", ShadowToast.getTextOfLatestToast());

        // Picking a file that does not exist gives the picker toast instead of opening a preview.
        pickFromDrive(activity, Uri.fromFile(new File(storage, "missing.kml")));
        assertEquals("Unable to open the file from the picker", ShadowToast.getTextOfLatestToast());
    }
}
