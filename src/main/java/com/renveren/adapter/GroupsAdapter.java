/*
 * Drives a RecyclerView of measure groups with edit, delete, lock-toggle and colour actions. Each
 * action changes the displayed list and then persists it through storeGroups as JSON under the
 * "GroupList" preference. The filter can replace the displayed list with a name search over the
 * stored groups, so storeGroups merges by id instead of overwriting. Deleting a group also moves
 * saved measures in that group to group id 0 and rewrites the "savedmeasures" preference. The
 * activity must be a GroupsActivity, because several paths cast it to call updateEmptyView.
 */
package com.renveren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.activity.GroupsActivity;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupViewHolder> implements Filterable {
    /**
     * This list is what is displayed, and the filter replaces it; storeGroups persists it.
     */
    public List<MeasureGroup> groups;
    /**
     * Scratch result of the last performFiltering run; publishResults reads the FilterResults, not
     * this field.
     */
    private List<MeasureGroup> filteredGroups;
    /**
     * Used for dialogs, resources and preference lookups, and by ColorPickClickListener as the
     * dialog context.
     */
    Activity activity;

    public GroupsAdapter(Activity activity, List<MeasureGroup> groups) {
        this.groups = groups;
        this.activity = activity;
    }

    /**
     * Stores the shown groups in place of the stored ones with the same id, without the removed
     * one; groups that a search leaves out stay as stored.
     */
    void storeGroups(MeasureGroup removed) {
        List<MeasureGroup> stored = AppController.getGroups(activity);
        // The loop runs backwards so that removing index i never shifts an index still to be
        // visited. For example, stored ids [0,3,5], shown [5'] and removed id 3 give i=2 replaced
        // by 5', i=1 dropped and i=0 kept, so the result is [0,5']. A shown group whose id is not
        // stored is never added.
        for (int i = stored.size() - 1; i >= 0; i--) {
            for (MeasureGroup shown : groups) {
                // All shown groups are checked, so with duplicate ids the last match wins.
                if (shown.getId() == stored.get(i).getId()) stored.set(i, shown);
            }
            if (removed != null && removed.getId() == stored.get(i).getId()) stored.remove(i);
        }
        AppController.getInstance().setPreference("GroupList", new Gson().toJson(stored));
    }

    public void showEditDialog(MeasureGroup measureGroup) {
        // A one-element array lets the anonymous listeners and ColorPickClickListener change the
        // colour that Save later reads, which a captured local could not do.
        final int[] groupColor = {measureGroup.getColor()};
        final Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // All content setup and show() sit inside this check, so with no window the dialog never
        // appears.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
            // Android requires window features to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_group);
            final EditText etGroupName = dialog.findViewById(R.id.etFileName);
            TextView tvHeader = dialog.findViewById(R.id.tv_title);
            tvHeader.setText(activity.getString(R.string.edit_group));
            etGroupName.setText(measureGroup.getDisplayName());

            final TextInputLayout til_filename = dialog.findViewById(R.id.til_filename);
            final Button btnSave = dialog.findViewById(R.id.btnGroupSave);
            Button btnCancel = dialog.findViewById(R.id.btnGroupCancel);
            final TextView tvColor = dialog.findViewById(R.id.tvGroupColor);
            tvColor.setBackgroundColor(groupColor[0]);
            // Picking a colour only updates groupColor[0] and the swatch; the group itself is
            // unchanged until Save.
            tvColor.setOnClickListener(new ColorPickClickListener(this, groupColor, tvColor));

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name shows an error on the input layout and keeps the dialog open;
                    // whitespace alone counts as a name.
                    if (!etGroupName.getText().toString().isEmpty()) {
                        int i = 0;
                        // Groups are matched by getId. The entry is replaced by a new object
                        // that keeps id, visible and locked, and takes the new name and colour.
                        // If nothing matches, the list is saved unchanged.
                        for (MeasureGroup group : groups) {
                            if (group.getId() == measureGroup.getId()) {
                                groups.set(i, new MeasureGroup(etGroupName.getText().toString(), measureGroup.getId(), measureGroup.isVisible(),measureGroup.isLocked(), groupColor[0]));
                                break;
                            }
                            i++;
                        }
                        // Null means nothing is removed, only the replaced entry is merged into
                        // storage by id.
                        storeGroups(null);
                        notifyDataSetChanged();
                        ((GroupsActivity) activity).updateEmptyView();
                        dialog.dismiss();
                    } else {
                        til_filename.setError(activity.getString(R.string.group_name));
                    }
                }

            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.nameView.setText(groups.get(position).getDisplayName());
        holder.colorButton.setColorFilter(groups.get(position).getColor());
        // Alpha 20 of 255 makes the row background a faint tint of the group colour.
        holder.groupLayout.setBackgroundColor(ColorUtils.setAlphaComponent(groups.get(position).getColor(),20));
        if (groups.get(position).getId() == 0) {
            // INVISIBLE rather than GONE keeps the "No group" row aligned with rows that show these buttons.
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Only non-zero ids reset the row's visibility and width to match the parent; the id 0
            // branch leaves rowLayout as it was.
            holder.rowLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.rowLayout.setLayoutParams(params);
        }
        // A locked group shows the show icon and an unlocked one the hide icon, so the icon offers
        // the opposite action.
        holder.hideShowButton.setImageDrawable(groups.get(position).isLocked() ? activity.getResources().getDrawable(R.drawable.ic_show) : activity.getResources().getDrawable(R.drawable.ic_hide));
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group, parent, false);

        return new GroupViewHolder(view);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The match is a case-insensitive substring test on the display names of the stored
                // groups. An empty constraint keeps the whole list.
                String charString = charSequence.toString();

                if (charString.isEmpty()) {

                    // Publishing an empty constraint reloads the stored list anyway, so this value
                    // is not shown.
                    filteredGroups = groups;
                } else {

                    List<MeasureGroup> filteredList = new ArrayList<>();
                    // Searches the stored groups, not the current list, so each new query starts
                    // from the full set; "ho" matches "Home" and "Photos".
                    for (MeasureGroup row : AppController.getGroups(activity)) {

                        // Both sides are lowercased with the default locale.
                        if (row.getDisplayName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filteredGroups = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredGroups;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // The empty case discards the FilterResults and reloads the stored list, so
                // unsaved display order is replaced.
                if (constraint.toString().equalsIgnoreCase(""))
                    groups = AppController.getGroups(activity);
                else
                    groups = (List<MeasureGroup>) filterResults.values;
                // Any number of rows may change, so the whole list is rebound and the empty view
                // updated.
                notifyDataSetChanged();
                ((GroupsActivity)activity).updateEmptyView();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which may be a filtered subset.
        return groups.size();
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        ImageView deleteButton, editButton, hideShowButton, colorButton;
        LinearLayout rowLayout;
        RelativeLayout groupLayout;

        public GroupViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.langauge_item);
            deleteButton = view.findViewById(R.id.ivDelete);
            hideShowButton = view.findViewById(R.id.ivHideShow);
            colorButton = view.findViewById(R.id.ivGroupColor);
            editButton = view.findViewById(R.id.ivEdit);
            rowLayout = view.findViewById(R.id.ll_language);
            groupLayout = view.findViewById(R.id.rlGroup);
            // The holder handles clicks for all four icons and dispatches them by view id in
            // onClick.
            deleteButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            hideShowButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivDelete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.remove_group));
                    builder.setMessage(activity.getString(R.string.all_measures_goes_to_no_group));
                    builder.setCancelable(false);
                    builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Runs only on confirmation, so getAdapterPosition is read when Yes is
                            // pressed, not when the dialog opened.
                            List<SavedMeasure> measures = AppController.getSavedMeasures(activity, "all", false);
                            if (measures.size() > 0) {
                                for (SavedMeasure measure : measures) {
                                    // Measures must be reassigned before the group is removed
                                    // below; after removal this index would point at the next
                                    // group.
                                    if (measure.getGroupId() == getOuter().groups.get(getAdapterPosition()).getId()) {
                                        measure.setGroupId(0);
                                    }
                                }
                            }
                            // All measures are rewritten, even when none belonged to the group.
                            AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(measures));
                            // The group is removed from the displayed list here, and passing it to
                            // storeGroups drops it from storage by id, which is also needed when a
                            // filter hides other groups.
                            MeasureGroup removed = getOuter().groups.remove(getAdapterPosition());
                            notifyDataSetChanged();
                            ((GroupsActivity) activity).updateEmptyView();
                            storeGroups(removed);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                    break;
                case R.id.ivHideShow:
                    // Flips the locked flag on the shared model object in place, then saves and
                    // rebinds just this row so the icon swaps.
                    groups.get(getAdapterPosition()).setLocked(!groups.get(getAdapterPosition()).isLocked());
                    storeGroups(null);
                    notifyItemChanged(getAdapterPosition());
                    break;
                case R.id.ivEdit:
                    // The dialog's Save replaces this group by id rather than by position.
                    showEditDialog(groups.get(getAdapterPosition()));
                    break;
                case R.id.ivGroupColor:
                    // The picker starts from the group's current colour with alpha disabled; OK
                    // writes the new colour straight into the model, saves, and rebinds the row at
                    // the position current at that moment.
                    AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(activity, groups.get(getAdapterPosition()).getColor(),
                            false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            getOuter().groups.get(getAdapterPosition()).setColor(color);
                            storeGroups(null);
                            getOuter().notifyItemChanged(getAdapterPosition());
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }
                    });
                    colorPicker.show();

                    break;
            }
        }

        /**
         * Gives the anonymous dialog listeners explicit access to the enclosing adapter's fields.
         */
        final GroupsAdapter getOuter() {
            return GroupsAdapter.this;
        }
    }
}
