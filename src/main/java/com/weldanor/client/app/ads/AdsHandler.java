package com.weldanor.client.app.ads;

import android.location.Location;
import android.widget.FrameLayout;

/**
 * Shows an ad network's banner inside a container, targeted by a search term and, when known,
 * by the user's location (may be null).
 */
public interface AdsHandler {

	void showAd(String searchTerm, FrameLayout container, Location location);

}
