package com.weldanor.client.app.service;

import com.weldanor.client.app.model.CountriesResult;

import retrofit.Callback;
import retrofit.http.GET;

public interface CountriesService {

	/**
	 * The server is the countries script itself, so the request goes to its own path.
	 */
	@GET("/")
	void getCountries(Callback<CountriesResult> callback);
}
