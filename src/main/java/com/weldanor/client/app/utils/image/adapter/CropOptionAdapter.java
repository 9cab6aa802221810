/*
 * Feeds a list of crop choices into a list-style chooser. Each row is inflated from the
 * crop_chooser layout once, then reused, with its icon and label refilled from the option at that
 * position.
 */
package com.weldanor.client.app.utils.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.image.CropOption;

import java.util.List;

public class CropOptionAdapter extends BaseAdapter {
	private final Context context;
	private final List<CropOption> cropOptions;
	private final LayoutInflater inflater;

	public CropOptionAdapter(Context context,
			List<CropOption> cropOptions) {
		this.context = context;
		this.cropOptions = cropOptions;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return cropOptions.size();
	}

	public CropOption getItem(int position) {
		return cropOptions.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so callers must go by position, as the crop chooser's click
		// handler does.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		CropOptionHolder holder;
		if (convertView == null) {
			// Passing the group with attachToRoot false gives the row layout params from the
			// parent without adding it there.
			convertView = inflater.inflate(R.layout.crop_chooser, group, false);
			holder = new CropOptionHolder(convertView);
			// The holder rides on the view's tag, so a recycled view gets it back in the else
			// branch below.
			convertView.setTag(holder);
		} else {
			holder = (CropOptionHolder) convertView.getTag();
		}
		CropOption item = getItem(position);
		holder.getOptionImage().setImageDrawable(item.icon);
		holder.getOptionLabel().setText(item.title);
		return convertView;
	}
}
