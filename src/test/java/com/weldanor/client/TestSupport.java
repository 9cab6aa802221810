package com.weldanor.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanor.backend.BackendServer;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.database.WeldanorDatabase;
import com.weldanor.client.app.handler.PreferencesHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import roboguice.RoboGuice;

/** What the tests share: the backend replacement, a chosen country, and waiting for the app's background calls. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the backend replacement (once per JVM), empties the app's tables (WeldanorDatabase is a static singleton
	 * that the providers hold, so its rows outlive a test) and saves the country a user would pick first.
	 */
	public static PreferencesHandler startWithCountry(Context context) {
		BackendServer.ensureStarted();
		SQLiteDatabase db = WeldanorDatabase.getInstance(context).getWritableDatabase();
		for (String table : new String[] { "list", "list_product", "product", "product_user_price", "sync_command" }) {
			db.delete(table, null, null);
		}
		PreferencesHandler preferences = new PreferencesHandler(context);
		preferences.saveActiveCountry("es");
		preferences.saveApiUrl("http", "api.listapp.example");
		preferences.saveStaticsUrl("http", "api.listapp.example");
		return preferences;
	}

	/** What the app's injector gives for the type. */
	public static <T> T get(Class<T> type) {
		return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
	}

	/** Runs one of the app's asynchronous calls and answers what its callback got; a failure fails the test. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<Callback<T>> call) {
		final Object[] result = new Object[1];
		call.accept(new Callback<T>() {
			public void success(T value) {
				result[0] = value;
			}

			public void failure(WeldanorError error) {
				result[0] = new AssertionError(error.getMessage(), error.getCause());
			}
		});
		await("the answer", () -> result[0] != null);
		if (result[0] instanceof AssertionError) {
			throw (AssertionError) result[0];
		}
		return (T) result[0];
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds (a loaded machine is slow). */
	public static void await(String what, Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
				Thread.sleep(20);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Whether the analytics stand-in logged the event: it logs each one under its tag. */
	public static boolean eventLogged(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith("Event " + event)) {
				return true;
			}
		}
		return false;
	}

	/** All the texts a view tree shows, one after another. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
