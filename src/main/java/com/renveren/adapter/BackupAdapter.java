/*
 * Backs the list of backup files shown by RestoreBackupActivity, with a text search and a
 * selection mode. Two references are kept: allFiles is the full set and files is what the list
 * shows; both point to one list until a search gives files a filtered copy. getView reads each
 * .json entry's file to show its date and wires row listeners for selecting, restoring, deleting
 * through DeleteClickListener, and sharing. An entry's state (0, 1 or 2) hides the checkbox, shows
 * it unchecked or shows it checked, and getSelectedFiles collects state 2. The context is cast to
 * RestoreBackupActivity on updates and clicks, so it must be one.
 */
package com.renveren.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renveren.R;
import com.renveren.activity.RestoreBackupActivity;
import com.renveren.model.LabeledValue;
import com.renveren.model.SavedProject;
import com.renveren.utils.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BackupAdapter extends BaseAdapter implements Filterable {

    Context context;
    /**
     * The list rows are drawn from; publishResults replaces it on each search, and getCount,
     * getView and the delete listeners read it.
     */
    List<LabeledValue> files;
    /**
     * Full set that searches run over. The constructor and updateFiles set it to the same instance
     * as files, so a change through one is seen in the other until a search gives files its own
     * list.
     */
    List<LabeledValue> allFiles;


    public BackupAdapter(Context context, List<LabeledValue> files) {
        this.context = context;
        this.files = files;
        this.allFiles = files;
    }

    /**
     * Scans the shown list, not allFiles, so entries hidden by the current search are left out
     * even if their state is 2.
     */
    public List<LabeledValue> getSelectedFiles() {
        List<LabeledValue> selectedList = new ArrayList<>();
        for (LabeledValue file : files) {
            if (file.getState() == 2)
                selectedList.add(file);
        }
        return selectedList;
    }

    /**
     * Sets both references to the same new list, which drops any search result, and has the
     * activity refresh its empty view before the list redraws.
     */
    public void updateFiles(List<LabeledValue> files) {

        this.files = files;
        this.allFiles = files;
        ((RestoreBackupActivity) context).updateEmptyView();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // An entry matches when its name contains the query ignoring case, or its title
            // contains the query as typed. Example: query "Farm" matches name "my_farm.json"
            // through the lower-cased check and title "Farm A" through the exact one, but "farm"
            // would not match that title. An empty query returns allFiles itself, not a copy.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built on the filter's worker thread; publishResults shows it on the UI thread.
                List<LabeledValue> found;
                if (charString.isEmpty()) {
                    found = allFiles;
                } else {
                    List<LabeledValue> filteredList = new ArrayList<>();
                    for (LabeledValue file : allFiles) {
                        if (file.name.toLowerCase().contains(charString.toLowerCase()) || file.name.contains(charSequence) ||
                                (file.title != null && file.title.contains(charSequence))) {
                            filteredList.add(file);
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
                // An empty query resets files to allFiles whatever the results hold; other queries
                // take the filtered list. The unchecked cast holds because performFiltering stores
                // only a List<LabeledValue>.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    files = allFiles;
                } else {
                    files = (List<LabeledValue>) filterResults.values;
                }
                ((RestoreBackupActivity) context).updateEmptyView();
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
     */
    private class BackupRowHolder {
        TextView titleText, dateText;
        ImageView deleteIcon, srNoIcon, shareIcon;
        CheckBox selectedCheck;
        CardView cardView;
    }


    /**
     * This method builds each row of the list
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps the visibility, text and listeners of the position it last showed,
        // so each branch below sets all of them again.
        BackupRowHolder rowHolder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // Inflated with no parent, so the row is created without attaching it to the list.
            view = mInflater.inflate(R.layout.row_kml_file, null);
            rowHolder = new BackupRowHolder();
            rowHolder.titleText = view.findViewById(R.id.txtKmlList);
            rowHolder.srNoIcon = view.findViewById(R.id.tvSrNo);
            rowHolder.dateText = view.findViewById(R.id.tvDate);
            rowHolder.deleteIcon = view.findViewById(R.id.ivDelete);
            rowHolder.shareIcon = view.findViewById(R.id.ivShare);
            rowHolder.selectedCheck = view.findViewById(R.id.chkSavedItem);
            rowHolder.cardView = view.findViewById(R.id.card_view);
            view.setTag(rowHolder);
        } else {
            rowHolder = (BackupRowHolder) view.getTag();
        }
        try {
            // Entries that are not .json get only the kml icon and a hidden date; what a recycled
            // row showed and did for a .json entry is cleared.
            if (!files.get(position).name.endsWith(".json")) {
                rowHolder.srNoIcon.setImageResource(R.drawable.kml);
                rowHolder.dateText.setVisibility(View.GONE);
                rowHolder.titleText.setText("");
                rowHolder.selectedCheck.setVisibility(View.GONE);
                rowHolder.cardView.setOnClickListener(null);
                rowHolder.deleteIcon.setOnClickListener(null);
                rowHolder.shareIcon.setOnClickListener(null);
            } else {
                // set title
                rowHolder.titleText.setText(files.get(position).name.replace(".json", ""));
                // a recycled row still holds the listener of its previous position
                rowHolder.selectedCheck.setOnCheckedChangeListener(null);
                // Setting the checked state here runs with no listener attached, so it cannot
                // write a state back into the entry.
                if (files.get(position).getState() == 0) {
                    rowHolder.selectedCheck.setVisibility(View.GONE);
                    rowHolder.selectedCheck.setChecked(false);
                    rowHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else if (files.get(position).getState() == 1) {
                    rowHolder.selectedCheck.setVisibility(View.VISIBLE);
                    rowHolder.selectedCheck.setChecked(false);
                    rowHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else if (files.get(position).getState() == 2) {
                    rowHolder.selectedCheck.setVisibility(View.VISIBLE);
                    rowHolder.selectedCheck.setChecked(true);
                    // highlight of a selected row
                    rowHolder.cardView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 20));
                }

                // Ticking writes state 2 and the highlight, unticking writes 1 and white;
                // getSelectedFiles later reads these states.
                rowHolder.selectedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            files.get(position).setState(2);
                            rowHolder.cardView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 20));
                        } else {
                            rowHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            files.get(position).setState(1);
                        }
                    }
                });

                // A tap restores only while the checkbox is hidden, which for a .json row means
                // state 0; in states 1 and 2 the tap does nothing.
                rowHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rowHolder.selectedCheck.getVisibility() == View.GONE)
                            ((RestoreBackupActivity) context).restoreBackup(Uri.fromFile(new File(files.get(position).code)), null);
                    }
                });

                rowHolder.srNoIcon.setImageResource(R.drawable.ic_document);

                // sets last edited/created date
                rowHolder.dateText.setVisibility(View.VISIBLE);
                // Cleared first so a recycled row shows no older date when this file has no date
                // or fails to parse.
                rowHolder.dateText.setText("");
                if (files.get(position).code != null) {
                    // The whole file is mapped, decoded with the platform default charset, and
                    // parsed with Gson only to read its date. If parsing fails, the error is
                    // recorded and the date text stays empty.
                    try (FileInputStream is = new FileInputStream(files.get(position).code)) {
                        FileChannel fc = is.getChannel();
                        MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                                fc.size());
                        String json = Charset.defaultCharset().decode(buffer).toString();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        SavedProject project = gson.fromJson(json, SavedProject.class);
                        // project is null when Gson finds no JSON value, and date is null when the
                        // file has no date field; either way the date text stays empty.
                        if (project != null && project.date != null) {
                            rowHolder.dateText.setText(project.date);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                // The listener holds this adapter and the position; after confirmation the file is
                // deleted, the entry leaves both lists and the list redraws.
                rowHolder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));

                rowHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // code holds the file path, as in the restore and delete listeners.
                        File file = new File(files.get(position).code);
                        AppController.shareFile(context, files.get(position).name, file);
                    }
                });
            }

        } catch (Exception e) {
            // Any failure while building the row is printed and recorded, and the row is returned
            // as far as it was filled.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }

}
