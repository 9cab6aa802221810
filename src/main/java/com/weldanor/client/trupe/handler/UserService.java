/*
 * Declares the user endpoints for Retrofit; each void method with a trailing Callback becomes an
 * asynchronous HTTP request against the adapter's server.
 */
package com.weldanor.client.trupe.handler;

import com.weldanor.client.app.AuthServices;
import com.weldanor.client.app.model.WeldanorMessage;
import com.weldanor.client.trupe.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserService {

	/**
	 * Form encoding puts the token in the request body, while device_id still goes in the query
	 * string.
	 */
	@FormUrlEncoded
	@POST("/user/logout")
	void logout(@Field("token") String authToken, @Query("device_id") String deviceId, Callback<Void> callback);

	@POST("/user/login")
	void login(@Body User user, @Query("device_id") String deviceId, Callback<User> callback);

	/**
	 * Uses the same login path as the body version above but sends a form-encoded token plus a
	 * service query value.
	 */
	@FormUrlEncoded
	@POST("/user/login")
	void login(@Field("token") String accessToken, @Query("device_id") String deviceId, @Query("service") AuthServices authService, Callback<User> callback);

	@POST("/user/register")
	void register(@Body User newUser, @Query("device_id") String deviceId, Callback<User> callback);

	@PUT("/user/update")
	void update(@Body User updatedUser, @Query("device_id") String deviceId, Callback<User> callback);

	/**
	 * The username fills the path segment, and this endpoint uses deviceId and agentId as query
	 * names rather than device_id.
	 */
	@GET("/user/renewpassword/{username}")
	void passwordRecovery(@Path("username") String userName, @Query("deviceId") String deviceId, @Query("agentId") String agentId, Callback<WeldanorMessage> callback);
}
