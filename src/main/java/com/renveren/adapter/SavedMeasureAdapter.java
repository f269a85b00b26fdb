/*
 * Lists saved measures as cards that can be selected, shared, opened in MainActivity, deleted
 * after confirmation, or filtered by name and group name. measures is what the rows show and
 * originalMeasures is the full set the filter searches; both point to one list until a non-empty
 * query publishes a subset. Selection lives on each SavedMeasure as state 0, 1 or 2. The check box
 * listener and row taps write it, and getSelectedMeasures reads it. A confirmed delete rewrites
 * the stored list, reloads measures of measureType, and reports to the fragment whether rows
 * remain, as each filter result also does.
 */
package com.renveren.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.activity.MainActivity;
import com.renveren.fragment.SavedMeasuresFragment;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;
import com.renveren.utils.ConnectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders are recycled, so each bind resets every view and listener it sets instead of relying on
 * the previous row's values.
 */
public class SavedMeasureAdapter extends RecyclerView.Adapter<SavedMeasureAdapter.SavedMeasureViewHolder> implements Filterable {

    /**
     * Displayed list. It is the same object as originalMeasures except while a non-empty filter
     * result is shown.
     */
    public List<SavedMeasure> measures;
    /**
     * Full list the filter searches. The constructor and updateMeasures replace it; the filter
     * only reads it.
     */
    public List<SavedMeasure> originalMeasures;

    private Activity activity;
    /**
     * Passed to getSavedMeasures when the list is reloaded after a delete, so the reload keeps
     * this adapter's kind of measures.
     */
    String measureType;
    /**
     * Told after each filter and delete whether the shown list has any rows.
     */
    SavedMeasuresFragment emptyListener;

    public SavedMeasureAdapter(Activity activity, List<SavedMeasure> measures, String measureType, SavedMeasuresFragment listener) {
        this.measures = measures;
        this.originalMeasures = measures;
        this.activity = activity;
        this.measureType = measureType;
        this.emptyListener = listener;
    }

    /**
     * Scans only the displayed list, so a selected measure hidden by the current filter is left
     * out. The returned list is new, but its entries are the same objects the rows modify.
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
    public void onBindViewHolder(final SavedMeasureViewHolder holder, final int position) {
        // Captured once per bind; the listeners below change this object's selection state
        // directly.
        final SavedMeasure measure = measures.get(position);
        holder.title.setText(measures.get(position).getName());
        holder.descriptionText.setText(measures.get(position).getDescription());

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
        // Set after setChecked above, so binding triggers no listener, for this measure or, with
        // the old listener dropped, another.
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
        // The perimeter row appears only for "area" measures (any letter case) with a non-empty
        // perimeter string. A set getPerimeterValue is formatted as HTML with its unit; otherwise
        // the raw perimeter string is shown.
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
        // Cleared every bind so a recycled row does not keep another group's tint or text color.
        holder.groupIcon.clearColorFilter();
        holder.groupNameText.setTextColor(activity.getResources().getColor(R.color.textSecondary));
        if (measure.getGroupName() != null) {
            holder.groupNameText.setText(measures.get(position).getGroupName());
            // A group color of 0 keeps the layout's colors, set above.
            if (measure.getGroupColor() != 0) {
                holder.groupIcon.setColorFilter(measure.getGroupColor());
                holder.groupNameText.setTextColor(measure.getGroupColor());
            }
        } else {
            // An empty string, so the previous row's group name does not linger.
            holder.groupNameText.setText("");
        }

        AppController.setMeasureResult(activity, measures.get(position), holder.resultText, true, true);

        if (ConnectionUtils.isConnected(activity)) {
            // The preview is read from a JPEG named after the measure id in the external cache
            // dir. DiskCacheStrategy.NONE below stops Glide from keeping its own disk copy of it.
            File imgFile = new File(activity.getExternalCacheDir(), measure.getId() + ".jpg");
            try {
                // Hidden when the image arrives or fails to load.
                holder.progressBar.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(activity).load(imgFile.getAbsolutePath());
                // Returning false in both callbacks lets Glide still set the image or error
                // drawable; the callbacks only hide the spinner.
                request.listener(new RequestListener<Drawable>() {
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
                // previewthumbnail covers both the loading and failed states, and centerCrop fills
                // the view.
                request.placeholder(R.drawable.previewthumbnail).error(R.drawable.previewthumbnail).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(holder.previewImage);
            } catch (Exception e) {
                // A failure while setting up the load is printed and sent to Crashlytics; the rest
                // of the bind still runs.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at this bind, read from whatever list measures
                    // holds when the button is tapped.
                    AppController.shareMeasure(activity, measures.get(position));
                }
            });
        } else {
            // Offline, the thumbnail is shown without attempting a load.
            holder.previewImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.previewthumbnail));
            // offline, a recycled row must not share the measure it was bound to before
            holder.shareButton.setOnClickListener(null);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden check box means state 0, so the tap opens MainActivity with the measure
                // serialized by Gson under "savedItem".
                if (holder.checkBox.getVisibility() == View.GONE) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("savedItem", new Gson().toJson(measures.get(position)));
                    activity.startActivity(intent);
                } else {
                    // setChecked triggers the listener above, which already sets the state and
                    // color. The state is set again here, and notifyItemChanged rebinds the row
                    // from it. Example: state 2, tap, the box is unchecked, the state becomes 1,
                    // and the card turns white.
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
    public SavedMeasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent is passed so the
        // layout's params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_item, parent, false);

        return new SavedMeasureViewHolder(itemView);
    }

    /**
     * Points both lists at the new one, which drops any active filter. Unlike the delete path, it
     * does not call emptyListener itself.
     */
    public void updateMeasures(List<SavedMeasure> measures) {
        this.measures = measures;
        this.originalMeasures = measures;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query hands back originalMeasures itself. Otherwise a measure is kept
                // when its name or, if present, its group name contains the query, ignoring case;
                // for example "farm" matches a measure named "North" in group "Farm A". Order
                // follows originalMeasures.
                String charString = charSequence.toString();
                // Built on the filter's worker thread; publishResults shows it on the UI thread.
                List<SavedMeasure> found;
                if (charString.isEmpty()) {
                    found = originalMeasures;
                } else {
                    List<SavedMeasure> filteredList = new ArrayList<>();
                    for (SavedMeasure row : originalMeasures) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())
                                || (row.getGroupName() != null && row.getGroupName().toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }

                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty query shows originalMeasures whatever the results hold; any other query
                // shows the filtered list. After the rows refresh, setEmptyState gets true when at
                // least one row is shown and false when none is.
                String query = charSequence.toString();
                if (query.equalsIgnoreCase("")) {
                    measures = originalMeasures;
                } else {
                    measures = (List<SavedMeasure>) filterResults.values;
                }
                notifyDataSetChanged();
                emptyListener.setEmptyState(measures.size() > 0);
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the count follows the current filter.
        return measures.size();
    }

    /**
     * Holds the view lookups for one row_saved_item layout. The delete listener is attached once
     * here and resolves its row through getAdapterPosition at click time.
     */
    public class SavedMeasureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, perimeterText, resultText, descriptionText, groupNameText;
        LinearLayout rowLayout;
        CardView cardView;
        CheckBox checkBox;
        ImageView groupIcon, deleteButton, previewImage, shareButton;
        ProgressBar progressBar;

        public SavedMeasureViewHolder(View itemView) {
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
            // Attached once rather than on each bind, because onClick looks up the current
            // position when tapped.
            deleteButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.you_want_to_delete));
                // setCancelable(false) keeps Back and outside taps from closing the dialog; only
                // Yes or No closes it.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO_POSITION means the holder has no current row, for example after its
                        // item was removed; Yes then changes nothing.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Loads every stored measure ("all", false) into a mutable copy,
                            // removes the first one whose id matches this row's measure, and saves
                            // the list as JSON under "savedmeasures". The break ends the for-each
                            // right after the removal, since continuing over a list changed inside
                            // the loop could throw ConcurrentModificationException.
                            List<SavedMeasure> fetchedMeasures = new ArrayList<>(AppController.getSavedMeasures(activity, "all", false));
                            for (SavedMeasure fetchedMeasure : fetchedMeasures) {
                                if (fetchedMeasure.getId() == measures.get(getAdapterPosition()).getId()) {
                                    fetchedMeasures.remove(fetchedMeasure);
                                    break;
                                }
                            }
                            AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(fetchedMeasures));
                            // Reloads this adapter's type from storage, so the rows match what was
                            // just saved; any search subset is replaced by the full reloaded list.
                            updateMeasures(AppController.getSavedMeasures(activity, measureType, true));
                            // true means rows remain; false means the fragment should show its
                            // empty state.
                            emptyListener.setEmptyState(measures.size() > 0);
                            dialog.dismiss();
                        }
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
