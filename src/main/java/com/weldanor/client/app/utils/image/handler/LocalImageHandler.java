/*
 * Stores, removes and creates JPEG files in the app's local images directory. saveLocalImage
 * writes a bitmap as unknown_<productId>.jpg and returns its absolute path. It returns null when
 * the file can't be opened, a write fails or compress reports failure. deleteLocalImage keeps only
 * the last segment of the given URI, so it removes files only inside that directory.
 * generateFileForCameraCapture makes an empty, uniquely named file there for a camera to fill, or
 * returns null on an I/O error.
 */
package com.weldanor.client.app.utils.image.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class LocalImageHandler {

	private static final String JPEG_FILE_SUFFIX = ".jpg";

	private final Context context;

	@Inject
	public LocalImageHandler(Context context) {
		this.context = context;
	}

	public String saveLocalImage(String productId, Bitmap imageToSave) {
		String localPath = null;
		// The same productId always maps to the same file name, so a later save overwrites the
		// earlier file.
		File localImage = new File(WeldanorApplication.localImagesDir() + "/unknown_" + productId + JPEG_FILE_SUFFIX);

		if (localImage != null) {
			FileOutputStream outputStream;
			try {

				outputStream = new FileOutputStream(localImage);

				// JPEG at quality 100. A failed compress gives null, as a failed write does.
				boolean written = imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				if (!written) {
					return localPath;
				}

			} catch (FileNotFoundException e) {

				return localPath;
			} catch (IOException e) {

				return localPath;
			}

			localPath = localImage.getAbsolutePath();

		}
		return localPath;
	}

	public void deleteLocalImage(Uri fullPath) {
		if (!TextUtils.isEmpty(fullPath.toString())) {
			File localImage = new File(WeldanorApplication.localImagesDir(), fullPath.getLastPathSegment());
			if (localImage != null) {
				localImage.delete();
			}
		}
	}

	public static File generateFileForCameraCapture() {
		// The millisecond timestamp prefix, plus the random part that createTempFile adds, keeps
		// capture names from clashing.
		String fileName = (new Date().getTime()) + "_capture";
	     File capture = null;
		try {
			capture = File.createTempFile(
					 fileName,  /* prefix */
					 JPEG_FILE_SUFFIX,         /* suffix */
					 WeldanorApplication.localImagesDir()      /* directory */
			);
		} catch (IOException e) {}
	   
	     return capture;
	}

}
