/*
 * Drives the Smart AdServer singleton, location updates and the push receiver through Robolectric.
 * The overlay test resets the singleton, shows the search screen and follows the banner text and
 * the ad server's private loop thread through pause, stop and destroy. The location test checks
 * that setting the ad context registers one network listener and that onDestroy removes it. The
 * push test sends the receiver a received and then an opened notification, and checks that only
 * the opened one starts the home screen.
 */
package com.weldanor.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.cyrenor.ggg.SmartAdServer;
import com.urbanairship.push.PushManager;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.receivers.PushReceiver;
import com.weldanor.client.products.activities.SearchProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The Smart AdServer overlay follows each screen's lifecycle; analytics and push reach their SDKs. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

	@Test
	public void theOverlayStartsOnResumeAndStopsOnPauseAndDestroy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.startWithCountry(app);
		// Clears the singleton so this test's overlay starts from scratch rather than carrying
		// over from an earlier test.
		freshAdServer();

		ActivityController<SearchProductsActivity> home = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		final View content = home.get().findViewById(android.R.id.content);
		Resources res = app.getResources();
		// The overlay shows this text for the search page's banner, built from the same site, page
		// and format ids the app reads from resources.
		final String banner = "Ad: site " + res.getInteger(R.integer.adtriple_site_id) + ", page "
				+ res.getString(R.string.adtriple_page_id_search) + ", format " + res.getInteger(R.integer.adtriple_format_banner_id);
		TestSupport.await("the overlay's banner", () -> TestSupport.texts(content).contains(banner));
		assertTrue(TestSupport.eventLogged("Search products activity loaded"));
		// The loop thread is captured before pausing so its end can still be checked after the
		// screen is destroyed.
		Field loop = SmartAdServer.class.getDeclaredField("principalThread");
		loop.setAccessible(true);
		final Thread adLoop = (Thread) loop.get(SmartAdServer.getInstance());

		home.pause();
		// Idling the main looper runs what the pause posted, so the banner text is gone before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TestSupport.texts(content).contains("Ad: "));
		home.stop().destroy();
		// Awaited because the loop thread ends on its own schedule after destroy, not within the
		// destroy call.
		TestSupport.await("the ad loop to end", () -> !adLoop.isAlive());
	}

	@Test
	public void theOverlayAsksForLocationOnceUntilItsScreenIsDestroyed() throws Exception {
		freshAdServer();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// No ad is delivered for these ids, so no loaded banner stops the updates first.
		SmartAdServer.getInstance().setContext(screen, 0, "none", 0, 0, 0);
		// One network listener while the screen lives; onDestroy for the same activity removes it.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		SmartAdServer.getInstance().onDestroy(screen);
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
	}

	/** The rotation starts afresh with a banner, as in a new process. */
	private static void freshAdServer() throws Exception {
		Field instance = SmartAdServer.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// A static field, hence null as the target object; the field name must match the private
		// field or this throws.
		instance.set(null, null);
	}

	@Test
	public void anOpenedPushOpensTheHomeScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// The push service sends its intents to the app's receiver.
		app.sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVED).setClass(app, PushReceiver.class)
				.putExtra(PushManager.EXTRA_ALERT, "Nuevas ofertas"));
		shadowOf(Looper.getMainLooper()).idle();
		// A received push alone starts no activity; only the opened notification below leads to
		// SearchProductsActivity.
		assertNull(shadowOf(app).getNextStartedActivity());

		app.sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED).setClass(app, PushReceiver.class)
				.putExtra(PushManager.EXTRA_ALERT, "Nuevas ofertas"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchProductsActivity.class.getName(), started.getComponent().getClassName());
	}
}
