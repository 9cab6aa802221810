/*
 * Checks the home screen's help image and its rate-the-app dialog by cycling
 * SearchProductsActivity through pause and resume, each cycle counting as a visit.
 * visitUntilPrompted asserts that no dialog has appeared before each counted visit and returns
 * whatever dialog the last visit showed. This lets each test pin down how many visits bring the
 * prompt.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.products.activities.SearchProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The help overlay and the rate-app prompt of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeHelpTest {

	@Test
	public void theHelpOverlayShowsUntilTouchedAndTheMenuShowsItAgain() {
		ProductsFixtures.start();
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		View help = controller.get().findViewById(R.id.help_screen_home);
		assertEquals(View.VISIBLE, help.getVisibility());
		assertNotNull(((ImageView) help).getDrawable());

		// A single touch-down on the overlay hides it; the pause and resume then check it stays
		// hidden on return.
		help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		controller.pause().resume();
		assertEquals(View.GONE, help.getVisibility());
		// The help menu item shows the overlay again.
		shadowOf(controller.get()).clickMenuItem(R.id.settings_help);
		assertEquals(View.VISIBLE, help.getVisibility());
	}

	@Test
	public void theRatePromptComesOnTheFifthVisitLaterCountsAgainAndRatingEndsIt() {
		PreferencesHandler preferences = ProductsFixtures.start();
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		// The setup was the first visit, so four more make the fifth, which brings the prompt.
		AlertDialog prompt = visitUntilPrompted(controller, 4);
		// The neutral answer puts the stored counter back to 0, so counting starts over.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, preferences.showRatingDialog());

		// After the reset, five more visits are needed before the prompt returns.
		prompt = visitUntilPrompted(controller, 5);
		// The positive answer starts an activity for a market: URI with the app's package id.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("market://details?id=com.weldanor.client", market.getDataString());
		// Once rated, even ten more visits show no dialog.
		assertNull(visitUntilPrompted(controller, 10));
	}

	@Test
	public void rateNowOnADeviceWithoutAStoreAppClosesThePrompt() {
		ProductsFixtures.start();
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		AlertDialog prompt = visitUntilPrompted(controller, 4);
		// With checkActivities on, starting an activity that nothing resolves fails, as on a
		// device with no store app, so the market intent cannot start.
		shadowOf(controller.get().getApplication()).checkActivities(true);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The prompt still closes when the store page cannot be opened.
		assertFalse(prompt.isShowing());
	}

	/** Leaves and comes back to the home screen the given times, and returns the prompt shown at the last visit. */
	private static AlertDialog visitUntilPrompted(ActivityController<SearchProductsActivity> controller, int visits) {
		// Clears dialogs left by earlier calls so the per-visit null check sees only new ones.
		ShadowAlertDialog.reset();
		for (int i = 0; i < visits; i++) {
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			controller.pause().resume();
			// Idling runs the posted work so a dialog due on this visit shows before the next
			// check.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
}
