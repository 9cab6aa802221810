/*
 * Walks the account screens under Robolectric, building each next activity from the intent the
 * previous one started. Users are registered for real through DefaultUserHandler. The flow runs
 * from TrupeActivity, the account home, to LoginActivity and PasswordRecoveryActivity. Outcomes
 * are read from the PreferencesHandler that setUp gets from TestSupport.startWithCountry, from the
 * services and activities started, and from the views. Answers from the server come later, so each
 * one is polled with TestSupport.await. TrupeFormsTest reuses the static helpers openLogin,
 * register, type and error.
 */
package com.weldanor.client.trupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.google.gson.Gson;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.trupe.activities.LoginActivity;
import com.weldanor.client.trupe.activities.PasswordRecoveryActivity;
import com.weldanor.client.trupe.activities.TrupeActivity;
import com.weldanor.client.trupe.handler.DefaultUserHandler;
import com.weldanor.client.trupe.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/** The account home, logging in and out (user and password, or Facebook) and password recovery. */
@RunWith(RobolectricTestRunner.class)
public class TrupeAccountTest {

	/**
	 * Used only to build RetrofitError values in theErrorWindowTellsNetworkAndServerFailuresApart;
	 * those factories make error objects without sending anything.
	 */
	private static final String URL = "https://backendv3.example/backend_v3/v1/user/login";

	private Application app;
	private PreferencesHandler preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The returned handler is the one every test reads the stored user and the login flag
		// from.
		preferences = TestSupport.startWithCountry(app);
	}

	@Test
	public void logInWithUserAndPasswordThenLogOut() {
		// register appends System.nanoTime to the name, so the e-mail is new on each run and never
		// collides with an earlier registration.
		String email = register("ana").getUsername();
		LoginActivity login = openLogin();
		type(login, R.id.trupe_login_user_name, email);
		login.findViewById(R.id.trupe_login_enter_button).performClick();
		// With a name but no password, the click is stopped by the local rules, and the password
		// field carries the mandatory-field error.
		assertEquals(app.getString(R.string.mandatory_field_validation_fail), error(login, R.id.trupe_login_user_password));

		type(login, R.id.trupe_login_user_password, "secret1");
		login.findViewById(R.id.trupe_login_enter_button).performClick();
		// A successful login finishes LoginActivity, and isFinishing is polled because the answer
		// comes later.
		TestSupport.await("the login", login::isFinishing);
		assertEquals(email, preferences.getUserInfo().getUsername());
		assertTrue(preferences.isUserAuthenticate());
		List<Intent> services = shadowOf(app).getAllStartedServices();
		// The sync service must be the last service started, with its login extra set to true.
		Intent sync = services.get(services.size() - 1);
		assertEquals(ListsOutputSyncService.class.getName(), sync.getComponent().getClassName());
		assertTrue(sync.getBooleanExtra(ListsOutputSyncService.LOGIN_SUCCESSFULL_INTENT, false));

		// The login also starts the logged-in account home; logOut takes that intent from the
		// queue.
		logOut(shadowOf(login).getNextStartedActivity());
		assertFalse(preferences.isUserAuthenticate());
	}

	@Test
	public void logInWithFacebookThenLogOutClosesTheSession() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.trupe_login_facebook_button).performClick();
		// Facebook's own LoginActivity is started for a result, and receiveResult below answers it
		// with RESULT_OK and no data.
		Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(com.facebook.LoginActivity.class.getName(), signIn.getComponent().getClassName());

		shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null);
		TestSupport.await("the facebook login", login::isFinishing);
		assertTrue(Session.getActiveSession().isOpened());
		// After a Facebook login, the stored user name must begin with facebook-.
		assertTrue(preferences.getUserInfo().getUsername().startsWith("facebook-"));

		logOut(shadowOf(login).getNextStartedActivity());
		// Logging out must also close the active Facebook session and drop its token, not only
		// clear the app's own login flag.
		assertFalse(Session.getActiveSession().isOpened());
		assertNull(Session.getActiveSession().getAccessToken());
	}

	@Test
	public void aLogOutAnsweredAfterTheScreenIsLeftStillLogsOut() {
		// The user is stored directly, skipping the login screen, so the home opens logged in.
		preferences.saveUserInfo(register("leo"));
		TrupeActivity home = Robolectric.buildActivity(TrupeActivity.class).setup().get();
		Fragment logged = home.getSupportFragmentManager().findFragmentByTag("trupe_logged_fragment");
		home.findViewById(R.id.trupe_logout_button).performClick();
		// The user leaves the screen before the server answers.
		home.getSupportFragmentManager().beginTransaction().remove(logged).commit();
		// Runs the removal at once, so the logout answer reaches a fragment that is already gone;
		// the login flag must still be cleared.
		home.getSupportFragmentManager().executePendingTransactions();
		TestSupport.await("the logout", () -> !preferences.isUserAuthenticate());
	}

	@Test
	public void loginRulesRunInOrderAndTheServerMessageIsShown() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.trupe_login_enter_button).performClick();
		// The name is checked before the password: first empty, then not an e-mail, each giving
		// its own error on the name field.
		assertEquals(app.getString(R.string.mandatory_field_validation_fail), error(login, R.id.trupe_login_user_name));

		type(login, R.id.trupe_login_user_name, "not-an-email");
		login.findViewById(R.id.trupe_login_enter_button).performClick();
		assertEquals(app.getString(R.string.email_validation_fail), error(login, R.id.trupe_login_user_name));

		// A well-formed e-mail that nobody registered passes the local rules. The info window then
		// shows the server's refusal, and the login screen stays open.
		type(login, R.id.trupe_login_user_name, "nobody" + System.nanoTime() + "@example.com");
		type(login, R.id.trupe_login_user_password, "secret1");
		login.findViewById(R.id.trupe_login_enter_button).performClick();
		TextView info = (TextView) login.findViewById(R.id.trupe_info_window);
		TestSupport.await("the server's answer", () -> info.getVisibility() == View.VISIBLE);
		assertEquals("Wrong user or password", info.getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void passwordRecoveryAsksForTheNameTypedAtLogin() {
		String email = register("eva").getUsername();
		LoginActivity login = openLogin();
		type(login, R.id.trupe_login_user_name, "nobody" + System.nanoTime() + "@example.com");
		login.findViewById(R.id.trupe_login_forget_password).performClick();
		// The recovery screen is built from the intent the forgot-password link started, which
		// carries the name typed at login.
		PasswordRecoveryActivity unknown = Robolectric.buildActivity(PasswordRecoveryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		shadowOf(unknown).clickMenuItem(android.R.id.home);
		// The home menu item sends the request. For an unknown user, the only sign the test waits
		// on is a log line under the PasswordRecoveryActivity tag, and the screen must stay open.
		TestSupport.await("the refusal", () -> !ShadowLog.getLogsForTag("PasswordRecoveryActivity").isEmpty());
		assertFalse(unknown.isFinishing());

		type(login, R.id.trupe_login_user_name, email);
		login.findViewById(R.id.trupe_login_forget_password).performClick();
		PasswordRecoveryActivity recovery = Robolectric.buildActivity(PasswordRecoveryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The name typed at login is copied into the recovery form, and the request for a known
		// user finishes the screen.
		assertEquals(email, ((EditText) recovery.findViewById(R.id.password_recovery_username_input)).getText().toString());
		shadowOf(recovery).clickMenuItem(android.R.id.home);
		TestSupport.await("the recovery", recovery::isFinishing);
	}

	@Test
	public void theErrorWindowTellsNetworkAndServerFailuresApart() {
		TextView window = new TextView(app);
		// A network failure caused by an IOException maps to the no_connection text.
		ErrorHandler.showErrorInfoWindow(window, ErrorHandler.handleRetrofitError(RetrofitError.networkError(URL, new IOException("down"))));
		assertEquals(app.getString(R.string.no_connection), window.getText().toString());

		// A 502 whose body is a single '<' byte, which is not JSON, falls back to the HTTP reason
		// and status: the window shows Bad Gateway --- status code: 502.
		Response page = new Response(URL, 502, "Bad Gateway", new ArrayList<Header>(), new TypedByteArray("text/html", new byte[] { '<' }));
		ErrorHandler.showErrorInfoWindow(window, ErrorHandler.handleRetrofitError(RetrofitError.httpError(URL, page, new GsonConverter(new Gson()), WeldanorError.class)));
		assertEquals("Bad Gateway --- status code: 502", window.getText().toString());

		ErrorHandler.showErrorInfoWindow(window, ErrorHandler.handleRetrofitError(RetrofitError.unexpectedError(URL, new IllegalStateException())));
		// Any other failure shows the server_error text, and the window ends visible.
		assertEquals(app.getString(R.string.server_error), window.getText().toString());
		assertEquals(View.VISIBLE, window.getVisibility());
	}

	/** Taps log out on the logged-in home that a login started; the home restarts logged out. */
	private void logOut(Intent started) {
		assertEquals(TrupeActivity.class.getName(), started.getComponent().getClassName());
		TrupeActivity logged = Robolectric.buildActivity(TrupeActivity.class, started).setup().get();
		assertNotNull(logged.getSupportFragmentManager().findFragmentByTag("trupe_logged_fragment"));
		// The logged-in home must show the stored user name somewhere in its layout.
		assertTrue(TestSupport.texts(logged.findViewById(R.id.trupe_base_layout)).contains(preferences.getUserInfo().getUsername()));
		logged.findViewById(R.id.trupe_logout_button).performClick();
		// Logging out finishes the logged-in home and starts a new one, which must hold the
		// not-logged fragment.
		TestSupport.await("the logout", logged::isFinishing);
		TrupeActivity home = Robolectric.buildActivity(TrupeActivity.class, shadowOf(logged).getNextStartedActivity()).setup().get();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("trupe_not_logged_fragment"));
	}

	/** The account home with no one logged in, and its membership button. */
	static LoginActivity openLogin() {
		TrupeActivity home = Robolectric.buildActivity(TrupeActivity.class).setup().get();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("trupe_not_logged_fragment"));
		home.findViewById(R.id.trupe_membership_button).performClick();
		// Callers get the login screen built from the intent the button started, so they can read
		// the intents it starts in turn.
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** A new user on the server, with password "secret1", as the server answers it. */
	static User register(String name) {
		User user = new User(name + System.nanoTime() + "@example.com", "secret1");
		user.setNickname(name);
		// TestSupport.call hands the handler a callback and returns the User that the callback
		// receives, token included.
		return TestSupport.call(done -> new DefaultUserHandler(RuntimeEnvironment.getApplication()).register(user, WeldanorApplication.deviceId(), done));
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		// Gives null when the field has no error, else the error text as a String so assertEquals
		// can compare it.
		return error == null ? null : error.toString();
	}
}
