/*
 * Receives a decoded zxing Result with its barcode bitmap and scale.
 */
package com.weldanor.simplescan.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface DecodeListener {

	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
