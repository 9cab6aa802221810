/*
 * Turns a bitmap into Base64 text by compressing it to JPEG at full quality in memory and encoding
 * the bytes; a null bitmap gives null.
 */
package com.weldanor.client.app.utils.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64ImageHandler {

	public static String encodeBase64(Bitmap image) {
		String encodedImage = null;
		if (image != null) {
			ByteArrayOutputStream imageOS = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, imageOS);
			encodedImage = Base64.encodeToString(imageOS.toByteArray(), Base64.DEFAULT);
		}
		return encodedImage;
	}

}
