/*
 * Carries out every UserHandler call as an asynchronous request through one UserService proxy,
 * built in the constructor and shared by all six methods. Each method builds its own
 * retrofit.Callback. On success that callback hands the payload to the caller's Callback
 * unchanged. On failure it logs under TAG with a message for that operation before passing on the
 * converted error. Every method returns once the request is queued, and results arrive only
 * through the callbacks. Unlike the others, passwordRecovery takes the device and agent ids from
 * WeldanorApplication instead of from its parameters.
 */
package com.weldanor.client.trupe.handler;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.weldanor.client.app.AuthServices;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.model.WeldanorMessage;
import com.weldanor.client.trupe.model.User;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit-backed UserHandler. Each method wraps the caller's Callback, logs failures and converts
 * RetrofitError into WeldanorError, so callers never see Retrofit types.
 */
public class DefaultUserHandler implements UserHandler {

	public static final String TAG = DefaultUserHandler.class.getSimpleName();

	private final Context context;
	/**
	 * Proxy created once from restAdapter; every call in this class goes through it.
	 */
	private final UserService service;
	private final RestAdapter restAdapter;

	@Inject
	public DefaultUserHandler(final Context context) {
		this.context = context;
		// One fixed server for the whole handler; each endpoint path declared in UserService is
		// resolved against it.
		this.restAdapter = new RestAdapter.Builder().setServer("https://backendv3.example/backend_v3/v1").build();
		// Retrofit turns the annotated interface into an implementation whose methods issue the
		// HTTP requests.
		this.service = restAdapter.create(UserService.class);
	}

	@Override
	public void logout(final String token, final String deviceId, final Callback<Void> callback) {
		final retrofit.Callback<Void> restCallback = new retrofit.Callback<Void>() {

			@Override
			public void success(Void t, Response response) {
				// The Void value passed on is always null; only the call itself signals that the
				// logout succeeded.
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to logout", error);
				// The raw RetrofitError is logged in full first, and the caller gets only the
				// converted WeldanorError.
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.logout(token, deviceId, restCallback);
	}

	@Override
	public void login(final User user, final String deviceId, final Callback<User> callback) {
		final retrofit.Callback<User> restCallback = new retrofit.Callback<User>() {

			@Override
			public void success(User t, Response response) {
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to authenticate using internal auth", error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.login(user, deviceId, restCallback);
	}

	@Override
	public void login(final String accessToken, final String deviceId, final AuthServices authService, final Callback<User> callback) {
		final retrofit.Callback<User> restCallback = new retrofit.Callback<User>() {

			@Override
			public void success(User t, Response response) {
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to authenticate using external auth", error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		// The provider value goes straight through to the service, which sends it as the service
		// query parameter.
		service.login(accessToken, deviceId, authService, restCallback);
	}

	@Override
	public void register(final User newUser, final String deviceId, final Callback<User> callback) {
		final retrofit.Callback<User> restCallback = new retrofit.Callback<User>() {

			@Override
			public void success(User t, Response response) {
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to register a new user", error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.register(newUser, deviceId, restCallback);
	}

	@Override
	public void update(final User updatedUser, final String deviceId, final Callback<User> callback) {
		final retrofit.Callback<User> restCallback = new retrofit.Callback<User>() {

			@Override
			public void success(User t, Response response) {
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to update user date", error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		// On success the caller receives the User the server returned, not updatedUser.
		service.update(updatedUser, deviceId, restCallback);
	}

	@Override
	public void passwordRecovery(String userName, final Callback<WeldanorMessage> callback) {
		final retrofit.Callback<WeldanorMessage> restCallback = new retrofit.Callback<WeldanorMessage>() {

			@Override
			public void success(WeldanorMessage t, Response response) {
				callback.success(t);
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, "Error trying to recover password", error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		// Device id and agent id are read from WeldanorApplication at call time rather than passed
		// in by the caller.
		service.passwordRecovery(userName, WeldanorApplication.deviceId(), WeldanorApplication.agentId(), restCallback);
	}
}
