/*
 * Shared setup for the products tests: one helper prepares the app with a country and returns its
 * preferences, and the other waits for an activity's next started screen.
 */
package com.weldanor.client.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldanor.client.TestSupport;
import com.weldanor.client.app.handler.PreferencesHandler;

import org.robolectric.RuntimeEnvironment;


/** What the products tests share. */
final class ProductsFixtures {

	private ProductsFixtures() {
	}

	static PreferencesHandler start() {
		return TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
	}


	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it polls; Robolectric's
		// getNextStartedActivity removes the intent it returns, so the first non-null one must be
		// held rather than fetched again.
		TestSupport.await("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
