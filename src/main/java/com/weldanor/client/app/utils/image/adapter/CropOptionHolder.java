/*
 * Wraps one inflated crop chooser row and hands out its image and label views. Each getter looks
 * the view up by id on every call.
 */
package com.weldanor.client.app.utils.image.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;

public class CropOptionHolder {
	private final View convertView;
	private ImageView optionImage;
	private TextView optionLabel;

	public CropOptionHolder(View convertView) {
		this.convertView = convertView;
	}

	public ImageView getOptionImage() {
		return (ImageView) convertView.findViewById(R.id.chooser_option_image);
	}

	public TextView getOptionLabel() {
		return (TextView) convertView.findViewById(R.id.chooser_option_label);
	}
}
