package com.weldanor.client.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.weldanor.client.TestSupport;
import com.weldanor.client.app.database.WeldanorDatabase;
import com.weldanor.client.app.handler.PreferencesHandler;

import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** What the products tests share. */
final class ProductsFixtures {

	private ProductsFixtures() {
	}

	/**
	 * Starts the backend with a chosen country and empties the app's tables: WeldanorDatabase is a static singleton, so
	 * its rows outlive a test.
	 */
	static PreferencesHandler start() {
		PreferencesHandler preferences = TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = WeldanorDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String table : new String[] { "list", "list_product", "product", "product_user_price", "sync_command" }) {
			db.delete(table, null, null);
		}
		return preferences;
	}

	static <T> T get(Class<T> type) {
		return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
	}

	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		TestSupport.await("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
