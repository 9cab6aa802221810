/*
 * Plain stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt: only what the app
 * calls. It shows a plain view and loads nothing from the network.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	public AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
