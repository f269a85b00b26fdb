/*
 * Supplies spinner rows for measure groups, showing each group's display name in text inflated
 * from a single layout. The closed view has no padding and shows the name as plain text. Dropdown
 * rows are padded and parse the name as HTML. The first entry is drawn in the secondary text
 * colour in both views.
 */
package com.renveren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.model.MeasureGroup;
import com.renveren.utils.AppController;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<MeasureGroup> {
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;
    private final List<MeasureGroup> groups;

    public GroupAdapter(Context context, int layoutResource, List<MeasureGroup> groups) {
        super(context, layoutResource, 0, groups);
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutRes = layoutResource;
        this.groups = groups;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, parent);
    }

    private View buildItemView(int position, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so the colour set for position 0
        // never carries over to other rows.
        View result = inflater.inflate(layoutRes, parent, false);

        TextView textView = result.findViewById(R.id.textView);
        String label = groups.get(position).getDisplayName();
        if (position == 0) {
            textView.setTextColor(context.getResources().getColor(R.color.textSecondary));
        }
        textView.setPadding(0, 0, 0 , 0);
        textView.setText(label);
        return result;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View result = inflater.inflate(layoutRes, parent, false);

        TextView textView = result.findViewById(R.id.textView);
        String label = groups.get(position).getDisplayName();
        if (position == 0) {
            textView.setTextColor(context.getResources().getColor(R.color.textSecondary));
        }
        // Every dropdown row gets 20dp left, 7dp top and 5dp right and bottom padding. The last
        // row swaps the bottom for 20dp; with 4 groups, that is position 3.
        textView.setPadding(AppController.dpToPx(20),AppController.dpToPx(7),AppController.dpToPx(5),AppController.dpToPx(5));
        if (position == groups.size() - 1)
            textView.setPadding(AppController.dpToPx(20),AppController.dpToPx(7),AppController.dpToPx(5),AppController.dpToPx(20));
        textView.setText(Html.fromHtml(label));
        return result;

    }

}
