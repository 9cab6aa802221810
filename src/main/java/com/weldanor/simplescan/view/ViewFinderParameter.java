package com.weldanor.simplescan.view;

/**
 * Size and place, in pixels, of the viewfinder inside the ScanLayout, and how the scanner shows
 * and takes its results.
 */
public class ViewFinderParameter {

	private int width;

	private int height;

	private int marginTop;

	private int marginLeft;

	private boolean showCapture;

	private boolean multiScanMode;

	public ViewFinderParameter(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * If true the viewfinder shows the image of each barcode found.
	 */
	public boolean isShowCapture() {
		return showCapture;
	}

	public void setShowCapture(boolean showCapture) {
		this.showCapture = showCapture;
	}

	/**
	 * If true the scanner goes on scanning after each barcode found.
	 */
	public boolean isMultiScanMode() {
		return multiScanMode;
	}

	public void setMultiScanMode(boolean multiScanMode) {
		this.multiScanMode = multiScanMode;
	}
}
