package com.weldanor.simplescan.camera;

import android.graphics.Bitmap;

/**
 * ScanView passes this to ScanHandler only when it is set before initCamera.
 */
public interface PreviewHandler {
	
	/**
	 * Realiza una vista previa sobre el bitmap que le ingresan
	 * @param scalex
	 */
	public void previewMade(Bitmap bitmap,	float scalex);
}
