// Stand-in for the Facebook SDK 3.x Session (sign-in service, not rebuilt). Opening starts the local
// sign-in screen (com.facebook.LoginActivity) for a result, as the SDK does; when that result comes back
// through onActivityResult the session opens with a locally made token. Nothing goes to the network.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.UUID;

public class Session {

	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * With allowLoginUI, makes a new active session and starts the sign-in screen (the read permissions
	 * are not asked for here); the callback hears the result once the caller hands the activity result to
	 * onActivityResult. Without it, returns the active session only if it is open, else null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
			StatusCallback callback) {
		if (!allowLoginUI) {
			return (activeSession != null && activeSession.isOpened()) ? activeSession : null;
		}
		Session session = new Session();
		session.callback = callback;
		activeSession = session;
		session.setState(SessionState.OPENING, null);
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		return session;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			accessToken = "local-" + UUID.randomUUID().toString();
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Sign-in cancelled"));
		}
		return true;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		if (callback != null) {
			callback.call(this, newState, exception);
		}
	}
}
