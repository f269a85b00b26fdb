/*
 * Shows a list of unit or language choices, each label parsed as HTML, with a checkbox checked on
 * the row whose position equals the index saved in the preference selected by the type. "area",
 * "distance" and "language" read "MeasurementTypeArea", "MeasurementTypeDistance" and "language",
 * each defaulting to 0, so the first row is checked when nothing is stored. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.renveren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.utils.AppController;

import java.util.List;

public class UnitAdapter extends ArrayAdapter<String> {

	Context context;

	List<String> items;

	String measureType;

	public UnitAdapter(Context context, List<String> items, String type) {

		super(context, 0, items);
		this.context = context;
		this.items = items;
		measureType = type;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Check if an existing view is being reused, otherwise inflate the view
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;

		if (null == convertView) {
			// The row is inflated with no parent, and its holder is cached in the tag so recycled
			// rows skip the view lookups.
			convertView = inflater.inflate(R.layout.listview_item_mesuretype, null);

			holder = new ViewHolder();
			holder.label = convertView.findViewById(R.id.txtDialog_measureType);
			holder.checkImage = convertView.findViewById(R.id.imgDialog_mesureType);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(Html.fromHtml(items.get(position)));

		// Every row sets its checkbox image again because recycled views keep the last image; any
		// other type leaves the image untouched.
		switch (measureType) {
			case "area":
				// The stored index comes back as an Object and is cast to Integer; if it holds 2,
				// only the third row is checked.
				if ((Integer) AppController.getInstance().getPreference("MeasurementTypeArea", 0) == position) {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_checked);
				} else {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);
				}
				break;
			case "language":
				if ((Integer)AppController.getInstance().getPreference("language",0) == position) {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_checked);
				} else {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);
				}
				break;
			case "distance":
				if ((Integer)AppController.getInstance().getPreference("MeasurementTypeDistance",0) == position) {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_checked);
				} else {
					holder.checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);

				}
				break;
		}
		return convertView;
	}

	private class ViewHolder {

		ImageView checkImage;
		TextView label;
	}

}
