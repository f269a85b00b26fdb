/*
 * Tests the saved-measures screen, which has one tab and list fragment per measure type. Each row
 * shows the group, result, perimeter and snapshot, and the screen offers search, a group filter,
 * selection mode with share and delete, opening a measure, and keeping each tab's type after
 * recreation. seed writes two groups, four measures and one snapshot file into AppController
 * storage before setUp builds the activity. The static helpers here, forgetFileProviderRoots,
 * layOut, waitFor, countWhileSearching, confirm and names, are also used by the backup restore
 * test.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.adapter.SavedMeasureAdapter;
import com.renveren.fragment.SavedMeasuresFragment;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class SavedMeasureActivityTest {

    private static final int RED = 0xFFFF0000;
    private SavedMeasureActivity activity;

    /** Groups "No group" (0) and "Farm" (11), and four measures: two areas, a distance, a point. */
    static void seed() throws Exception {
        AppController app = AppController.getInstance();
        app.setPreference("GroupList", new Gson().toJson(Arrays.asList(
                new MeasureGroup("No group", 0, true, true, 0xFF808080), new MeasureGroup("Farm", 11, true, true, RED))));
        // A square of 0.001° at the equator, about 111 m a side; the rows show the stored texts,
        // not values worked out from this geometry.
        List<LatLng> square = Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.001), new LatLng(0.001, 0.001), new LatLng(0.001, 0));
        SavedMeasure field = new SavedMeasure(1, "area", "Field", "north field", 11, square, "Area: 1.24 ha", "", "Perimeter: 445 m", 6, 1);
        // The row's perimeter is expected to come from this value and unit, which gives 444.78 m,
        // rather than from the stored text 445 m.
        field.setPerimeterValue(444.78); // as the measure screen stores an area: metres and unit
        field.setPerimeterUnit(1);
        app.setPreference("savedmeasures", new Gson().toJson(Arrays.asList(field,
                new SavedMeasure(2, "area", "Garden", "", 0, square, "Area: 1.24 ha", "", "", 6, 1),
                new SavedMeasure(3, "distance", "Road", "", 11, square, "Distance: 334 m", "", "", 6, 1),
                new SavedMeasure(4, "point", "Well", "", 0, square.subList(0, 1), "Lat: 0", "", "", 6, 1))));
        // Only measure 1 gets a snapshot, named by its id, so only the Field row can show an
        // image.
        Bitmap snapshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "1.jpg"))) {
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** FileProvider keeps the roots it resolved in a static map, but each test has new folders. */
    static void forgetFileProviderRoots() throws Exception {
        // The static private field sCache is read by reflection, so this depends on that field
        // name in FileProvider.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lays a list out 480 by 2000 pixels, so its rows exist off screen. */
    static void layOut(View list) {
        // EXACTLY specs force the size, and measuring then laying out makes the list create a
        // child for each row that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds each advance the main looper's clock by 25 ms and sleep 25 ms of real
        // time so background threads can work. That is at most about 5 seconds before the final
        // assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Android's own Filter.filter, which Robolectric replaces by one that filters and shows at once. */
    @ForType(Filter.class)
    interface DeviceFilter {
        @Direct
        void filter(CharSequence query, Filter.FilterListener listener);
    }

    /** Searches as a device does: the query is filtered on the filter's own thread, and the main
     * thread shows the result. Gives that thread up to half a second, without running the main
     * thread, and returns the list's count then. */
    static int countWhileSearching(Filter filter, String query, IntSupplier count) throws InterruptedException {
        // The count is read before filtering so a change can be detected.
        int before = count.getAsInt();
        // A null listener means no callback when filtering ends; the main looper is not idled, so
        // a result posted to it stays queued.
        reflector(DeviceFilter.class, filter).filter(query, null);
        // Polls up to 50 times at 10 ms intervals and stops early once the count changes.
        for (int i = 0; i < 50 && count.getAsInt() == before; i++) {
            Thread.sleep(10);
        }
        return count.getAsInt();
    }

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        forgetFileProviderRoots();
        // Seeding comes before the activity is built so the screen reads these groups and measures
        // when it starts.
        seed();
        activity = Robolectric.buildActivity(SavedMeasureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SavedMeasuresFragment page(int index) {
        return (SavedMeasuresFragment) activity.pagerAdapter.getItem(index);
    }

    private View row(int page, int position) {
        RecyclerView list = page(page).binding.itemList;
        layOut(list);
        // findViewByPosition returns null if the position was not laid out within the 2000-pixel
        // height.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachTypeWithGroupResultPerimeterAndSnapshot() throws Exception {
        assertEquals("Area", activity.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, page(0).binding.itemList.getAdapter().getItemCount());
        View field = row(0, 0);
        assertEquals("Field", text(field, R.id.langauge_item));
        assertEquals("north field", text(field, R.id.tvDescription));
        assertEquals("Farm", text(field, R.id.tvGroupName));
        // The group name is drawn in the group's own colour.
        assertEquals(RED, ((TextView) field.findViewById(R.id.tvGroupName)).getCurrentTextColor());
        assertEquals("Area: 1.24 ha", text(field, R.id.tv_result));
        assertEquals("Perimeter: 444.78 m", text(field, R.id.tvPerimeter));
        // The snapshot loads asynchronously, and the progress view is hidden once it is done.
        waitFor(() -> field.findViewById(R.id.progressImage).getVisibility() == View.GONE);
        assertNotNull(((ImageView) field.findViewById(R.id.img_preview)).getDrawable());
        // Tab 1 lists the distance measure and tab 2 the point.
        assertEquals("Road", text(row(1, 0), R.id.langauge_item));
        assertEquals("Well", text(row(2, 0), R.id.langauge_item));
    }

    @Test
    public void searchesSelectsSharesAndDeletes() throws Exception {
        SearchView search = (SearchView) activity.binding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Farm is a group name rather than a measure name, so the search also matches on group and
        // leaves only Field.
        search.setQuery("Farm", false);
        waitFor(() -> page(0).adapter.getItemCount() == 1);
        search.setQuery("", false);
        waitFor(() -> page(0).adapter.getItemCount() == 2);

        // Selection mode has to be on before select all and share act on the rows.
        shadowOf(activity).clickMenuItem(R.id.action_select);
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertTrue(activity.binding.toolbar.getMenu().findItem(R.id.action_share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Back in selection mode clears the selection instead of finishing the screen.
        activity.onBackPressed();
        assertEquals(0, page(0).adapter.getSelectedMeasures().size());
        assertTrue(!activity.isFinishing());

        // The single share goes on in the measure screen's code (MainActivity.shareMeasureImage).
        assertTrue(row(0, 0).findViewById(R.id.ivShare).performClick());

        // Row 1 of the area tab is Garden, and deleting it waits for confirmation.
        row(0, 1).findViewById(R.id.img_delete).performClick();
        confirm();
        assertEquals(3, AppController.getSavedMeasures(activity, "all", false).size());

        shadowOf(activity).clickMenuItem(R.id.action_select);
        // In selection mode a tap selects Field instead of opening it.
        row(0, 0).findViewById(R.id.ll_language).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        confirm();
        assertEquals(Arrays.asList("Road", "Well"), names(AppController.getSavedMeasures(activity, "all", false)));
        assertEquals(0, page(0).adapter.getItemCount());
        assertEquals(View.VISIBLE, page(0).binding.noMeasuresText.getVisibility());
        // The first back press leaves selection mode, as above; only the second finishes the
        // screen.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSearchShowsItsResultOnTheUiThreadAndAnOfflineRowSharesNoOtherMeasure() throws Exception {
        SavedMeasureAdapter adapter = page(0).adapter;
        // The count stays 2 while the main looper is held, so filtered results reach the adapter
        // only on the UI thread.
        assertEquals(2, countWhileSearching(adapter.getFilter(), "Garden", adapter::getItemCount));
        waitFor(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 2);

        // Binding one holder twice acts out recycling: first Field with a network, then Garden
        // with no active network.
        SavedMeasureAdapter.SavedMeasureViewHolder holder = adapter.onCreateViewHolder(page(0).binding.itemList, 0);
        adapter.onBindViewHolder(holder, 0); // "Field", online
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adapter.onBindViewHolder(holder, 1); // the same row recycled for "Garden", offline
        // performClick returns false when no click listener is set, so the offline bind must drop
        // the listener left by the online bind.
        assertFalse(holder.itemView.findViewById(R.id.ivShare).performClick()); // as on a row first bound offline
    }

    @Test
    public void filtersByTheChosenGroups() {
        shadowOf(activity).clickMenuItem(R.id.action_group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.listview_dialog_mesuretyp);
        // Each item is clicked with a freshly built view. Position 0 is All and 1 is No group, so
        // after these two clicks only No group is chosen.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0); // "All" off
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1); // "No group" on
        dialog.findViewById(R.id.btnGroupSave).performClick();
        List<MeasureGroup> stored = AppController.getGroups(activity);
        // Stored group 0, No group, is now visible and group 1, Farm, is hidden.
        assertTrue(stored.get(0).isVisible() && !stored.get(1).isVisible());
        // Of the two areas only Garden is in No group.
        assertEquals(Arrays.asList("Garden"), names(page(0).adapter.measures));
        activity.binding.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Road is in Farm, so the distance tab is empty and shows its no-measures text.
        assertEquals(0, page(1).adapter.getItemCount());
        assertEquals(View.VISIBLE, page(1).binding.noMeasuresText.getVisibility());
    }

    @Test
    public void opensATappedMeasureInTheMeasureScreen() {
        row(0, 0).findViewById(R.id.ll_language).performClick();
        // Outside selection mode a tap opens MainActivity with the measure as JSON in the
        // savedItem extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Field", new Gson().fromJson(intent.getStringExtra("savedItem"), SavedMeasure.class).getName());
    }

    @Test
    public void deleteOrShareWithNothingSelectedSaysSo() {
        shadowOf(activity).clickMenuItem(R.id.action_select);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // With nothing selected, delete shows only a toast and no confirm dialog.
        assertEquals("No measures selected", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The toast record is reset so the share check cannot pass on the delete's toast.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("No measures selected", ShadowToast.getTextOfLatestToast());
        assertEquals(4, AppController.getSavedMeasures(activity, "all", false).size());
    }

    @Test
    public void keepsEachTabsTypeWhenRecreated() {
        // This is a second screen, separate from the one in setUp; its controller returns the new
        // instance after recreate.
        ActivityController<SavedMeasureActivity> screen = Robolectric.buildActivity(SavedMeasureActivity.class).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> shown = new ArrayList<>();
        // The fragments are expected back in tab order, each still listing only its own type.
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            shown.add(names(((SavedMeasuresFragment) page).adapter.measures));
        }
        assertEquals(Arrays.asList(Arrays.asList("Field", "Garden"), Arrays.asList("Road"), Arrays.asList("Well")), shown);
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // Button -1 is DialogInterface.BUTTON_POSITIVE; idling afterwards runs what the click
        // posted, such as list refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(List<SavedMeasure> measures) {
        // Names keep the list's order, so assertions compare them in stored or shown order.
        List<String> names = new ArrayList<>();
        for (SavedMeasure measure : measures) {
            names.add(measure.getName());
        }
        return names;
    }
}
