/*
 * Plain stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt: only what the app
 * calls. It shows a plain view and loads nothing from the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * loadAd shows a plain grey box of the banner's size that names the ad unit and the request's
 * keywords.
 */
public class AdView extends FrameLayout {

	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		TextView banner = new TextView(getContext());
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		banner.setGravity(Gravity.CENTER);
		banner.setText("Ad " + adUnitId + ": " + TextUtils.join(" ", request.keywords));
		removeAllViews();
		addView(banner, new LayoutParams((int) (adSize.widthDp * density), (int) (adSize.heightDp * density), Gravity.CENTER));
	}
}
