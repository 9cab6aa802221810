/*
 * Contract for cropping an image from a source URI into a target URI at a given size.
 */
package com.weldanor.client.app.utils.image.handler;

import android.net.Uri;

public interface CropHandler {

	public static final int CROP_FROM_CAMERA = 2;

	void doCrop(Uri mImageCaptureUri, Uri cropImageUri, int height, int width);

}
