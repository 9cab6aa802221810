/*
 * Plain holder for one crop app choice: the label and icon to show, and the intent that launches
 * that app.
 */
package com.weldanor.client.app.utils.image;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
