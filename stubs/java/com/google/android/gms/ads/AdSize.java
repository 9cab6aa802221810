/*
 * Plain stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt: only what the app
 * calls: the banner's size.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
