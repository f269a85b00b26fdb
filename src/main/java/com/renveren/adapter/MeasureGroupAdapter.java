/*
 * Shows each MeasureGroup as a row with its display name and a checkbox icon drawn checked when
 * the group is visible. Rows are recycled through a GroupHolder kept in the view tag, and both
 * text and icon are set on every call, so a reused row never keeps the previous group's state.
 */
package com.renveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.model.MeasureGroup;

import java.util.List;

public class MeasureGroupAdapter extends ArrayAdapter<MeasureGroup> {

    Context context;
    /**
     * getView reads rows by position from this reference rather than through getItem.
     */
    List<MeasureGroup> groups;


    public MeasureGroupAdapter(Context context, List<MeasureGroup> groups) {
        // The layout id 0 given to the superclass is not used for rows, since getView inflates its
        // own layout.
        super(context, 0, groups);
        this.context = context;
        this.groups = groups;
    }

    private class GroupHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * This method builds each row of the list
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = mInflater.inflate(R.layout.listview_item_mesuretype, null);
            holder = new GroupHolder();
            holder.label = view.findViewById(R.id.txtDialog_measureType);
            holder.icon = view.findViewById(R.id.imgDialog_mesureType);

            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        holder.label.setText(groups.get(position).getDisplayName());
        if (groups.get(position).isVisible())
            holder.icon.setImageResource(R.drawable.ic_checkbox_checked);
        else
            holder.icon.setImageResource(R.drawable.ic_checkbox_unchecked);
        return view;

    }

}
