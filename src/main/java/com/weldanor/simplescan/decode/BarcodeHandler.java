package com.weldanor.simplescan.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

/**
 * Action to do when barcode is found
 *
 */
public interface BarcodeHandler {

	/**
	 * This method is called when a barcode reading was performed
	 * 
	 * @param barcodeFormat: Format of the readed barcode
	 * @param result: Data (string) readed on the barcode
	 * @param barcode: Bitmap of the barcode, can be used to show in an image view
	 */
	public void barcodeFound(BarcodeFormat barcodeFormat, String result, Bitmap barcode);
	
}
