/*
 * Asynchronous user-account contract: each call returns at once and reports through the given
 * Callback, with either a success value or a WeldanorError.
 */
package com.weldanor.client.trupe.handler;

import com.weldanor.client.app.AuthServices;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.model.WeldanorMessage;
import com.weldanor.client.trupe.model.User;

public interface UserHandler {

	void logout(String token, String deviceId, Callback<Void> callback);

	void login(User user, String deviceId, Callback<User> callback);

	/**
	 * Authenticates with an access token and an AuthServices value instead of a User body.
	 */
	void login(String accessToken, String deviceId, AuthServices authService, Callback<User> callback);

	void register(User newUser, String deviceId, Callback<User> callback);

	void update(User updatedUser, String deviceId, Callback<User> callback);

	void passwordRecovery(String userName, Callback<WeldanorMessage> callback);
}
