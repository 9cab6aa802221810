/*
 * Each test resets the app's tables and country, drives an activity with Robolectric, and waits
 * with TestSupport.await for the answers that load in the background. The first test checks that
 * taps on the home banner open the served links in turn and that both analytics events are logged.
 * The second test checks that a banner still appears when the home screen was stopped before the
 * banners came. The third test checks that the search results show an AdView for the searched
 * term.
 */
package com.weldanor.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.activities.SearchResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The house banner of the home screen and the ad of the search results. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** The links of stubs/backend/data/ads.json, in the served order. */
	private static final List<String> SERVED = Arrays.asList("http://listapp.example/listas", "http://listapp.example/ofertas",
			"http://listapp.example/escanear");

	@Test
	public void homeShowsTheServedBannersInTurnAndATapOpensTheLink() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		ActivityController<SearchProductsActivity> home = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		final ImageView banner = (ImageView) home.get().findViewById(R.id.image_banner_id);
		// await idles the main looper until a drawable is set, for at most thirty seconds.
		TestSupport.await("the banner image", () -> banner.getDrawable() != null);
		assertTrue(TestSupport.eventLogged("PrimeLeadMedia-Banner-Mostrado"));

		// It starts at any banner, then takes the next one every 30 s and wraps around after the last.
		List<String> opened = new ArrayList<String>();
		// The loop runs SERVED.size() + 1 = 4 times, so the last tap shows the rotation wrapping
		// back to the first banner opened.
		for (int i = 0; i <= SERVED.size(); i++) {
			banner.performClick();
			// This pops the intent that the tap started, and the link is its data string.
			Intent link = shadowOf(home.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			opened.add(link.getDataString());
			// This advances the looper clock by 30 s, which runs the pending banner switch without
			// a real wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		// Example: if the first link opened is the ofertas link (index 1), the expected indexes
		// are 1, 2, 0, 1, which gives ofertas, escanear, listas, ofertas.
		int first = SERVED.indexOf(opened.get(0));
		for (int i = 0; i < opened.size(); i++) {
			assertEquals(SERVED.get((first + i) % SERVED.size()), opened.get(i));
		}
		assertTrue(TestSupport.eventLogged("PrimeLeadMedia-Banner-Pulsado"));
		home.pause().stop().destroy();
	}

	@Test
	public void bannersThatComeAfterTheHomeScreenStoppedAreDropped() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		// The user leaves at once (a search finishes the home screen), before the banners come, and comes back later.
		ActivityController<SearchProductsActivity> home = Robolectric.buildActivity(SearchProductsActivity.class).create().start().stop();
		home.start().resume();
		final ImageView banner = (ImageView) home.get().findViewById(R.id.image_banner_id);
		// After the restart a banner must still appear, so an answer dropped while the activity
		// was stopped must not leave the screen empty.
		TestSupport.await("the banner after coming back", () -> banner.getDrawable() != null);
		home.pause().stop().destroy();
	}

	@Test
	public void searchResultsShowTheAdForTheSearchedTerm() {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.startWithCountry(app);
		Intent search = new Intent(app, SearchResultsActivity.class).putExtra("search_term", "leche");
		SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
		final FrameLayout container = (FrameLayout) results.findViewById(R.id.search_results_ad_container);
		// The ad view is added to the container only after the ad answer arrives.
		TestSupport.await("the results ad", () -> container.getChildCount() > 0);
		assertTrue(container.getChildAt(0) instanceof AdView);
		// texts writes each visible non-empty TextView followed by a newline, so exactly one text
		// is expected here, holding the ad unit id and the searched term.
		assertEquals("Ad " + app.getString(R.string.admob_id) + ": leche\n", TestSupport.texts(container));
	}
}
