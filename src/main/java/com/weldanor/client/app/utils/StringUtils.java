package com.weldanor.client.app.utils;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * The text with its first letter in upper case; null or empty text is returned as it is.
	 */
	public static String capitalizeFirstLetter(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

}
