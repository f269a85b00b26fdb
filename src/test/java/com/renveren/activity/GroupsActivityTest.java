/*
 * Drives GroupsActivity in Robolectric against data stored through SavedMeasureActivityTest's
 * helpers, laying out the list, filtering through the toolbar search view and clicking row buttons
 * and dialogs, then checking the adapter and what AppController reads back. Row 0 is the built-in
 * "No group" entry, whose edit and delete buttons stay hidden; seeded data adds Farm at position
 * 1.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renveren.R;
import com.renveren.adapter.GroupsAdapter;
import com.renveren.model.MeasureGroup;
import com.renveren.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper then
     * runs work posted during those steps.
     */
    private GroupsActivity start() {
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(GroupsActivity activity, int position) {
        RecyclerView list = activity.binding.recyclerView;
        // RecyclerView creates row views only after layout, so the list is laid out before
        // findViewByPosition, which returns null for positions not laid out.
        SavedMeasureActivityTest.layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static SearchView search(GroupsActivity activity) {
        return (SearchView) activity.binding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void listsStoredGroupsWithColoursAndTheEmptyView() throws Exception {
        // Started before seeding, so only the No group row exists, and the empty text stays GONE
        // while that row is listed.
        GroupsActivity empty = start();
        assertEquals("No group", ((TextView) row(empty, 0).findViewById(R.id.langauge_item)).getText().toString());
        assertEquals(View.INVISIBLE, row(empty, 0).findViewById(R.id.ivDelete).getVisibility());
        assertEquals(View.GONE, empty.binding.noGroupText.getVisibility());

        SavedMeasureActivityTest.seed();
        GroupsActivity activity = start();
        assertEquals(2, activity.adapter.getItemCount());
        View farm = row(activity, 1);
        assertEquals("Farm", ((TextView) farm.findViewById(R.id.langauge_item)).getText().toString());
        assertEquals(View.VISIBLE, farm.findViewById(R.id.ivEdit).getVisibility());
        // waitFor polls until the filtered count settles; a query matching no group, not even No
        // group, leaves zero rows and shows the empty text.
        search(activity).setQuery("zzz", false);
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.binding.noGroupText.getVisibility());
    }

    @Test
    public void searchesRenamesRecoloursHidesAndDeletes() throws Exception {
        SavedMeasureActivityTest.seed();
        GroupsActivity activity = start();
        // The lower-case "far" matches Farm but not No group, leaving one row.
        search(activity).setQuery("far", false);
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 1);

        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.ivEdit).getVisibility());
        row(activity, 0).findViewById(R.id.ivEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etFileName)).setText("Orchard");
        // The looper is idled so the picker opened by this click is shown before
        // getLatestAlertDialog reads it.
        edit.findViewById(R.id.tvGroupColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        float y = hue.getMeasuredHeight() / 3f; // hue 240: blue
        // One ACTION_DOWN at that height picks the hue, and OK then confirms it.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnGroupSave).performClick();
        List<MeasureGroup> groups = AppController.getGroups(activity);
        assertEquals(2, groups.size());
        // The renamed group stays at index 1, and the new name is also written to its measures, so
        // the first area measure now reports Orchard.
        assertEquals("Orchard", groups.get(1).getName());
        // 0xFF0000FF is opaque blue in ARGB, matching the hue picked above.
        assertEquals(0xFF0000FF, groups.get(1).getColor());
        assertEquals("Orchard", AppController.getSavedMeasures(activity, "area", true).get(0).getGroupName());

        search(activity).setQuery("", false);
        SavedMeasureActivityTest.waitFor(() -> activity.adapter.getItemCount() == 2);
        // The first toggle leaves the group unlocked and drops its measures from the "all" list;
        // the second click brings all four measures back.
        row(activity, 1).findViewById(R.id.ivHideShow).performClick();
        assertFalse(AppController.getGroups(activity).get(1).isLocked());
        assertEquals(Arrays.asList("Garden", "Well"), SavedMeasureActivityTest.names(AppController.getSavedMeasures(activity, "all", true)));
        row(activity, 1).findViewById(R.id.ivHideShow).performClick();
        assertEquals(4, AppController.getSavedMeasures(activity, "all", true).size());

        // After confirmation the group is removed and its measures move to No group, as the
        // distance measure shows.
        row(activity, 1).findViewById(R.id.ivDelete).performClick();
        SavedMeasureActivityTest.confirm();
        assertEquals(1, AppController.getGroups(activity).size());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("No group", AppController.getSavedMeasures(activity, "distance", true).get(0).getGroupName());
    }

    @Test
    public void noGroupRowKeepsItsButtonsHiddenAndANameIsRequired() throws Exception {
        SavedMeasureActivityTest.seed();
        GroupsActivity activity = start();
        // Creating and binding a holder directly lets the same holder be rebound, which checks
        // that recycling resets the hidden buttons.
        GroupsAdapter.GroupViewHolder holder = activity.adapter.onCreateViewHolder(activity.binding.recyclerView, 0);
        activity.adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.ivEdit).getVisibility());
        activity.adapter.onBindViewHolder(holder, 1); // the same row recycled for "Farm"
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ivEdit).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ivDelete).getVisibility());

        row(activity, 1).findViewById(R.id.ivEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etFileName)).setText("");
        // An empty name keeps the dialog open with an error on the input layout and leaves the
        // stored name as Farm.
        edit.findViewById(R.id.btnGroupSave).performClick();
        assertTrue(edit.isShowing());
        assertEquals("Group name is required", ((TextInputLayout) edit.findViewById(R.id.til_filename)).getError().toString());
        assertEquals("Farm", AppController.getGroups(activity).get(1).getName());
    }
}
