/*
 * Mutable holder pairing decoded barcode text with its zxing BarcodeFormat; both fields stay null
 * until their setters run.
 */
package com.weldanor.simplescan.decode;

import com.google.zxing.BarcodeFormat;

public class BarcodeResult {

	private String data;

	private BarcodeFormat format;
	
	

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public BarcodeFormat getFormat() {
		return format;
	}

	public void setFormat(BarcodeFormat barcodeFormat) {
		format = barcodeFormat;
	}
}
