package com.weldanor.client.app.ads;

import android.content.Context;
import android.location.Location;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.weldanor.client.R;

/**
 * AdMob banner for a search: replaces whatever the container holds with a new banner of the app's
 * ad unit, requested with the search term as keyword.
 */
public class AdMobAdsWrapper implements AdsHandler {

	@Override
	public void showAd(String searchTerm, FrameLayout container, Location location) {
		Context context = container.getContext();
		AdView adView = new AdView(context);
		adView.setAdUnitId(context.getString(R.string.admob_id));
		adView.setAdSize(AdSize.BANNER);
		container.removeAllViews();
		container.addView(adView);

		AdRequest.Builder request = new AdRequest.Builder().addKeyword(searchTerm);
		request.setLocation(location);
		adView.loadAd(request.build());
	}

}
