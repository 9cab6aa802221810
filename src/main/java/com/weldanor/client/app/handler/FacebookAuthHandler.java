package com.weldanor.client.app.handler;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;

import java.util.Arrays;

/**
 * Opens a Facebook session with its login screen, asking for the same read permissions as the
 * login button, and hands on its access token, or the exception that stopped it. The calling
 * activity passes its results to Session.getActiveSession().onActivityResult.
 */
public class FacebookAuthHandler implements ExternalAuthHandler {

	@Override
	public void login(Activity activity, final Callback<String> callback) {
		Session.openActiveSession(activity, true, Arrays.asList("email", "user_online_presence"),
				new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (session.isOpened()) {
							callback.success(session.getAccessToken());
						} else if (exception != null) {
							callback.failure(new WeldanorError(exception));
						}
					}
				});
	}

}
