/*
 * Tests the backup restore screen against JSON backups written into a RenveRen/Backup folder on
 * external storage. Backups are listed, searched, shared and deleted, and restored from the list,
 * from view and send intents, from a content uri and through the Drive sign-in and picker. Files
 * that are not backups must be refused. Before each test, AsyncTask work is made to run inline,
 * FileProvider's cached roots are cleared and read permission is granted. Restores are checked
 * through AppController's stored measures and groups, which assertRestoredOnConfirm empties so the
 * next restore in the same test starts from nothing.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.model.SavedProject;
import com.renveren.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RestoreBackupActivityTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "RenveRen/Backup");

    @Before
    public void setUp() throws Exception {
        // Each AsyncTask then runs its background work on the thread that executes it, so loading
        // does not depend on a separate worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test has new storage folders, and stale cached roots would resolve share uris
        // against an earlier test's folder.
        SavedMeasureActivityTest.forgetFileProviderRoots();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The folder is created up front so backups can be written into it before the screen lists
        // it.
        folder.mkdirs();
    }

    /** A backup as the measure screen writes it: group "Farm" (11), measures 1 and 5. */
    private File backup(String name, String date) throws Exception {
        // Both measures are in group 11, with ids 1 and 5; a restore merges on those ids, as the
        // restore test shows.
        SavedProject project = new SavedProject(Arrays.asList(new MeasureGroup("No group", 0, true, true, 0), new MeasureGroup("Farm", 11, true, true, 0xFFFF0000)),
                Arrays.asList(new SavedMeasure(1, "area", "Field", "", 11, Collections.singletonList(new LatLng(1, 2)), "Area: 1 ha", "", "", 6, 1),
                        new SavedMeasure(5, "distance", "Lane", "", 11, Collections.singletonList(new LatLng(1, 2)), "Distance: 2 m", "", "", 6, 1)), date);
        return write(name, new Gson().toJson(project));
    }

    private File write(String name, String text) throws Exception {
        // Unlike backup, this writes any text, so the refusal test can place files that are not
        // backups in the same folder.
        File file = new File(folder, name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    private static RestoreBackupActivity start(Intent intent) {
        // Builds and sets up the screen with the given intent, or with none, then idles so results
        // posted from loading are shown.
        RestoreBackupActivity activity = Robolectric.buildActivity(RestoreBackupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RestoreBackupActivity activity, String title) {
        // The list is laid out first so its rows exist as children. Row titles are file names
        // without .json, so backup_20240202_090000.json is found as backup_20240202_090000; only
        // rows within the 2000-pixel layout are searched.
        ListView list = activity.binding.backupList;
        SavedMeasureActivityTest.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtKmlList)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Confirms the restore offered last, checks the measures then stored and empties the store. */
    private static void assertRestoredOnConfirm(Activity activity, String... names) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The positive button runs the restore, and the toast confirms it finished.
        SavedMeasureActivityTest.confirm();
        assertEquals("Synchronised successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(names), SavedMeasureActivityTest.names(AppController.getSavedMeasures(activity, "all", false)));
        // Index 1 is the backup's second group, after No group.
        assertEquals("Farm", AppController.getGroups(activity).get(1).getName());
        // Emptying both stored lists lets the next restore in the same test be checked from
        // scratch.
        AppController.getInstance().setPreference("savedmeasures", "");
        AppController.getInstance().setPreference("GroupList", "");
    }

    @Test
    public void listsSearchesSelectsSharesAndDeletesBackups() throws Exception {
        File first = backup("backup_20240101_120000.json", "01 Jan 2024, 12:00");
        File second = backup("backup_20240202_090000.json", "02 Feb 2024, 09:00");
        File third = backup("backup_20240303_090000.json", "03 Mar 2024, 09:00");
        // A text file and a subfolder sit beside the three backups and must not be counted.
        write("notes.txt", "not a backup");
        new File(folder, "old").mkdirs();
        RestoreBackupActivity activity = start(null);
        assertEquals(3, activity.backupAdapter.getCount());
        assertEquals(View.GONE, activity.binding.noDataText.getVisibility());
        assertEquals("02 Feb 2024, 09:00", ((TextView) row(activity, "backup_20240202_090000").findViewById(R.id.tvDate)).getText().toString());

        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // 0202 occurs only in the February file name.
        search.setQuery("0202", false);
        SavedMeasureActivityTest.waitFor(() -> activity.backupAdapter.getCount() == 1);
        row(activity, "backup_20240202_090000").findViewById(R.id.ivShare).performClick();
        // Sharing starts a chooser, and the stream in its wrapped intent is a uri from the app's
        // file provider, not a file uri.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.renveren.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        row(activity, "backup_20240202_090000").findViewById(R.id.ivDelete).performClick();
        // The delete needs this confirmation before the file is removed from the folder.
        SavedMeasureActivityTest.confirm();
        assertFalse(second.exists());
        // Clearing the query brings back the two remaining backups.
        search.setQuery("", false);
        SavedMeasureActivityTest.waitFor(() -> activity.backupAdapter.getCount() == 2);

        // In selection mode the row checkboxes choose what the delete action removes.
        shadowOf(activity).clickMenuItem(R.id.action_select);
        ((CheckBox) row(activity, "backup_20240101_120000").findViewById(R.id.chkSavedItem)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        SavedMeasureActivityTest.confirm();
        assertFalse(first.exists());
        assertEquals(1, activity.backupAdapter.getCount());
        // Select all marks the last remaining backup for the delete.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        SavedMeasureActivityTest.confirm();
        assertFalse(third.exists());
        assertEquals(0, activity.backupAdapter.getCount());
        assertEquals(View.VISIBLE, activity.binding.noDataText.getVisibility());
    }

    @Test
    public void aSearchChangesTheListOnlyWhenItsResultIsShown() throws Exception {
        backup("backup_20240101_120000.json", "01 Jan 2024, 12:00");
        backup("backup_20240202_090000.json", "02 Feb 2024, 09:00");
        RestoreBackupActivity activity = start(null);
        // While the main thread is not run the list still counts 2, so a search result is only
        // applied when the main looper runs; waitFor runs it and the count drops to 1.
        assertEquals(2, SavedMeasureActivityTest.countWhileSearching(activity.backupAdapter.getFilter(), "0202", activity.backupAdapter::getCount));
        SavedMeasureActivityTest.waitFor(() -> activity.backupAdapter.getCount() == 1);
    }

    @Test
    public void restoresFromTheListAnIntentAndTheDrivePicker() throws Exception {
        File file = backup("backup_20240101_120000.json", "01 Jan 2024, 12:00");
        // The stored measure has id 1, the same id as the backup's Field.
        AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(Collections.singletonList(
                new SavedMeasure(1, "area", "Kept", "", 0, Collections.singletonList(new LatLng(1, 2)), "Area: 1 ha", "", "", 6, 1))));
        RestoreBackupActivity activity = start(null);
        row(activity, "backup_20240101_120000").findViewById(R.id.card_view).performClick();
        assertRestoredOnConfirm(activity, "Kept", "Lane"); // merged by id: the stored measure 1 stays

        // The store was emptied by the previous check, so both backup measures are taken this
        // time.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertRestoredOnConfirm(activity, "Field", "Lane");
        start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        assertRestoredOnConfirm(activity, "Field", "Lane");
        // A document provider's uri names no file, but the intent says JSON.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The resolver returns the backup file's bytes for the document uri, so only the JSON type
        // tells the screen it is a backup.
        shadowOf(activity.getContentResolver()).registerInputStream(document, new FileInputStream(file));
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(document, "application/json"));
        assertRestoredOnConfirm(activity, "Field", "Lane");

        // The Drive action starts sign-in with request code 101; only a successful result carrying
        // an account starts the file picker, with request code 105.
        shadowOf(activity).clickMenuItem(R.id.action_drive);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account", new Account("user@example.com", "com.google")));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, picker.requestCode);
        // The confirm dialog appears only after the picked uri has been read, so the test waits
        // for it rather than idling once.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        SavedMeasureActivityTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertRestoredOnConfirm(activity, "Field", "Lane");
    }

    @Test
    public void listsBackupsOffline() throws Exception {
        backup("backup_20240101_120000.json", "01 Jan 2024, 12:00");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the local backup list still loads.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(1, start(null).backupAdapter.getCount());
    }

    @Test
    public void filesThatAreNoBackupsAreRefused() throws Exception {
        // Three .json files refused by content: text that is no JSON, JSON without backup fields,
        // and a backup whose measure list is empty.
        String[][] cases = {{"hello.json", "hello"}, {"other.json", "{\"a\": 1}"},
                {"empty.json", "{\"groups\": [{\"name\": \"Farm\", \"id\": 11}], \"savedMeasures\": [], \"date\": \"x\"}"}};
        for (String[] file : cases) {
            // The toast record is reset so a toast from the previous case cannot satisfy this one.
            ShadowToast.reset();
            start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(file[0], file[1]))));
            assertEquals(file[0], "Not a valid backup file", ShadowToast.getTextOfLatestToast());
        }
        // A name not ending in .json gets a different message, and no restore dialog is shown.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write("notes.txt", "{}"))));
        assertEquals("Not a backup file", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // No restore ran, so the group list is still unset.
        assertEquals("", AppController.getInstance().getPreference("GroupList", ""));
    }
}
