/*
 * Feeds a ListView from two parallel arrays of resource ids. For each position it reuses or
 * inflates one row layout, then fills that row's icon and label from the same index of the two
 * arrays.
 */
package com.weldanor.client.app.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;

/**
 * Rows of the navigation drawer: an icon and a label per position, both resource ids.
 */
public class SettingsAdapter extends BaseAdapter {
	private final int[] icons;
	private final int[] labels;
	private final LayoutInflater inflater;

	public SettingsAdapter(Context context, int[] icons, int[] labels) {
		this.icons = icons;
		this.labels = labels;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The count comes from labels alone, so icons needs at least as many entries, or getView
		// throws for the extra positions.
		return labels.length;
	}

	public Integer getItem(int position) {
		// Returns the label's string resource id, boxed, not the text itself.
		return labels[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		if (convertView == null) {
			// The row is inflated only when the ListView has no recycled row to hand back. Passing
			// false leaves the ListView to attach the row while still applying the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.settings_menu_element_layout, group, false);
		}
		((ImageView) convertView.findViewById(R.id.settings_menu_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.settings_menu_label)).setText(labels[position]);
		return convertView;
	}
}
