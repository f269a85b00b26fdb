/*
 * Shows stored measures as selectable cards for the ImportKMLActivity screen and lets the user
 * search them by name. The adapter keeps two list references: originalMeasures holds the full set
 * given to the constructor or updateMeasures, and measures holds what the rows display, which the
 * filter swaps for a subset. Each bind copies a measure's selection state onto a check box and
 * card color. The check box listener and row taps write that state back onto the same SavedMeasure
 * object, where getSelectedMeasures later reads it. Tapping a row whose check box is hidden opens
 * a preview screen instead.
 */
package com.renveren.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.activity.ImportKMLActivity;
import com.renveren.activity.PreviewActivity;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;
import com.renveren.utils.ConnectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders are reused across rows, so onBindViewHolder resets every view it touches (check box,
 * card color, perimeter, group colors, preview, listeners) instead of trusting what the layout
 * last showed.
 */
public class ImportKmlAdapter extends RecyclerView.Adapter<ImportKmlAdapter.ImportKmlViewHolder> implements Filterable {

    /**
     * The list the rows show. It is the same object as originalMeasures until a non-empty filter
     * publishes a new list.
     */
    public List<SavedMeasure> measures;
    /**
     * The full list the filter searches. Only the constructor and updateMeasures replace it.
     */
    private List<SavedMeasure> originalMeasures;

    private Activity activity;

    public ImportKmlAdapter(Activity activity, List<SavedMeasure> measures) {
        this.measures = measures;
        this.originalMeasures = measures;
        this.activity = activity;
    }

    /**
     * Reads only the displayed list, so while a filter is applied a measure marked 2 but filtered
     * out is not returned. The result is a new list, but the measures in it are the same objects
     * the rows edit.
     */
    public List<SavedMeasure> getSelectedMeasures() {
        List<SavedMeasure> selectedMeasures = new ArrayList<>();
        for (SavedMeasure fetchedMeasure : measures) {
            if (fetchedMeasure.getSelectionState() == 2) {
                selectedMeasures.add(fetchedMeasure);
            }
        }
        return selectedMeasures;
    }

    @Override
    public void onBindViewHolder(final ImportKmlViewHolder holder, final int position) {
        // measure is fixed at bind time. The listeners created below act on this object even if
        // measures is later replaced.
        final SavedMeasure measure = measures.get(position);
        holder.title.setText(measures.get(position).getName());
        holder.descriptionText.setText(measures.get(position).getDescription());

        holder.deleteButton.setVisibility(View.GONE);
        // a recycled holder still holds the listener of its previous measure
        holder.checkBox.setOnCheckedChangeListener(null);
        // selection state: 0 = not selectable, 1 = selectable, 2 = selected
        if (measure.getSelectionState() == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if (measure.getSelectionState() == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if (measure.getSelectionState() == 2) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            holder.cardView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 20));
        }
        // The listener is set after setChecked above, so binding does not rewrite the state of
        // this or, with the old listener dropped, a different measure.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    measure.setSelectionState(2);
                    holder.cardView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 20));

                } else {
                    holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    measure.setSelectionState(1);
                }
            }
        });
        // Perimeter shows only for "area" measures (in any letter case) with a non-empty perimeter
        // string. When getPerimeterValue is set, it is formatted with its unit through
        // getPerimeterText as HTML; otherwise the stored string is shown as is.
        if (measure.getType().equalsIgnoreCase("area") && !AppController.isEmpty(measure.getPerimeter())) {
            holder.perimeterText.setVisibility(View.VISIBLE);
            if (measure.getPerimeterValue() != null) {
                holder.perimeterText.setText(Html.fromHtml(AppController.getPerimeterText(activity, true, measure.getPerimeterValue(), measure.getPerimeterUnit())));
            } else {
                holder.perimeterText.setText(measure.getPerimeter());
            }
        } else {
            holder.perimeterText.setVisibility(View.GONE);
        }
        // Reset first because a recycled holder may still carry another measure's group tint and
        // text color.
        holder.groupIcon.clearColorFilter();
        holder.groupNameText.setTextColor(activity.getResources().getColor(R.color.textSecondary));
        if (measure.getGroupName() != null) {
            holder.groupNameText.setText(measures.get(position).getGroupName());
            // A group color of 0 means none set, so the icon and text keep the layout's colors.
            if (measure.getGroupColor() != 0) {
                holder.groupIcon.setColorFilter(measure.getGroupColor());
                holder.groupNameText.setTextColor(measure.getGroupColor());
            }
        } else {
            // Cleared so a recycled row does not keep the previous measure's group name.
            holder.groupNameText.setText("");
        }

        AppController.setMeasureResult(activity, measures.get(position), holder.resultText, true, true);
        if (ConnectionUtils.isConnected(activity)) {
            // This file is built but not used here; the preview is loaded from
            // measure.snapshot.
            File imgFile = new File(activity.getExternalCacheDir(), measure.getId() + ".jpg");
            try {
                // The spinner is hidden when the image arrives or fails to load.
                holder.progressBar.setVisibility(View.VISIBLE);
                // skipMemoryCache(true) below makes Glide load the snapshot again rather than
                // reuse an in-memory copy.
                RequestBuilder<Drawable> request = Glide.with(activity).load(measure.snapshot);
                request.listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still puts the loaded image or the
                    // error drawable into previewImage; they only hide the spinner.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

                // previewthumbnail shows while loading and after a failure; centerCrop fills the
                // image view.
                request.placeholder(R.drawable.previewthumbnail).error(R.drawable.previewthumbnail).skipMemoryCache(true).centerCrop().into(holder.previewImage);

            } catch (Exception e) {
                // A failure while building the request is printed and reported to Crashlytics, and
                // binding carries on.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Sharing is wired only while connected; offline, a recycled row's old share listener
            // is dropped below.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at this bind, looked up in whatever list measures
                    // holds at click time.
                    AppController.shareMeasure(activity, measures.get(position));
                }
            });
        } else {
            // Offline, no load is attempted and the thumbnail drawable is set directly.
            holder.previewImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.previewthumbnail));
            holder.shareButton.setOnClickListener(null);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden check box means state 0. The tap then opens PreviewActivity with the
                // file string, name and type in a bundle, plus the whole measure as Gson JSON
                // under "savedMeasure".
                if (holder.checkBox.getVisibility() == View.GONE) {

                    Bundle bundle = new Bundle();
                    bundle.putString("fileString", measure.getFileString());
                    bundle.putString("filename", measure.getName());
                    bundle.putString("type", measure.getType());
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bundle);
                    String measureJson = new Gson().toJson(measure);
                    intent.putExtra("savedMeasure", measureJson);
                    activity.startActivity(intent);

                } else {
                    // Toggling fires the listener set above, which already updates the state and
                    // card color. The state is then set again here, and notifyItemChanged rebinds
                    // the row from it. Example: state 1, tap, the box becomes checked, the state
                    // becomes 2, and the rebind shows the tinted card.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    if (holder.checkBox.isChecked()) {
                        measure.setSelectionState(2);
                    } else {
                        measure.setSelectionState(1);
                    }
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public ImportKmlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_item, parent, false);

        return new ImportKmlViewHolder(itemView);
    }

    /**
     * Points both lists at the given one, which drops any active filter. The cast below means the
     * host activity must be an ImportKMLActivity.
     */
    public void updateMeasures(List<SavedMeasure> measures) {
        this.measures = measures;
        this.originalMeasures = measures;
        ((ImportKMLActivity) activity).updateEmptyView();
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query hands back originalMeasures itself, not a copy. Otherwise each
                // measure whose name contains the query, ignoring case, is kept in list order; for
                // example "park" matches "Car Park" and "PARKING". The second test is a
                // case-sensitive contains on the raw query.
                String charString = charSequence.toString();
                List<SavedMeasure> found;
                if (charString.isEmpty()) {
                    found = originalMeasures;
                } else {
                    List<SavedMeasure> filteredList = new ArrayList<>();
                    for (SavedMeasure row : originalMeasures) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    // This runs on the filter's worker thread, so measures is left to
                    // publishResults on the UI thread.
                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The cast is unchecked, but performFiltering only ever
                // stores a List<SavedMeasure> in values.
                measures = (List<SavedMeasure>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so a filter changes how many rows exist.
        return measures.size();
    }

    /**
     * Holds the view lookups for one row_saved_item layout. The delete listener is attached once
     * here and finds its measure through getAdapterPosition when clicked, not through a bind-time
     * position.
     */
    public class ImportKmlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, perimeterText, resultText, descriptionText, groupNameText;
        LinearLayout rowLayout;
        CardView cardView;
        CheckBox checkBox;
        ImageView groupIcon, deleteButton, previewImage, shareButton;
        ProgressBar progressBar;

        public ImportKmlViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.langauge_item);
            rowLayout = itemView.findViewById(R.id.ll_language);
            perimeterText = itemView.findViewById(R.id.tvPerimeter);
            checkBox = itemView.findViewById(R.id.chkSavedItem);
            resultText = itemView.findViewById(R.id.tv_result);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            groupNameText = itemView.findViewById(R.id.tvGroupName);
            groupIcon = itemView.findViewById(R.id.ivGroupIcon);
            previewImage = itemView.findViewById(R.id.img_preview);
            deleteButton = itemView.findViewById(R.id.img_delete);
            shareButton = itemView.findViewById(R.id.ivShare);
            progressBar = itemView.findViewById(R.id.progressImage);

            cardView = itemView.findViewById(R.id.card_view);
            // Every bind hides deleteButton, so rows bound by this adapter show no delete control.
            deleteButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_delete) {
                // setCancelable(false) means neither Back nor a tap outside closes the dialog;
                // only Yes or No does.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.you_want_to_delete));
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Loads every stored measure ("all", false) into a mutable copy, removes
                        // the first one whose id matches this row's measure, and writes the list
                        // back as JSON under "savedmeasures". The break ends the for-each right
                        // after the removal, since iterating on after changing the list in the
                        // loop could throw ConcurrentModificationException.
                        List<SavedMeasure> fetchedMeasures = new ArrayList<>(AppController.getSavedMeasures(activity, "all", false));
                        for (SavedMeasure fetchedMeasure : fetchedMeasures) {
                            if (fetchedMeasure.getId() == measures.get(getAdapterPosition()).getId()) {
                                fetchedMeasures.remove(fetchedMeasure);
                                break;
                            }
                        }
                        AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(fetchedMeasures));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();

            }
        }
    }
}
