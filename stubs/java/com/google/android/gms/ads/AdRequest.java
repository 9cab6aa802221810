/*
 * Plain stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt: only what the app
 * calls: the request's keywords, which AdView shows.
 */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {

	final List<String> keywords;

	private AdRequest(Builder builder) {
		keywords = Collections.unmodifiableList(new ArrayList<String>(builder.keywords));
	}

	public static final class Builder {
		private final List<String> keywords = new ArrayList<String>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
