package com.weldanor.client.app.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Makes the HTTP clients of the app (http and https, HTTP/1.1), with connect and read time-outs.
 * Each client has its own connection and parameters.
 */
public class SimpleHttpClient {

	private static final int TIMEOUT_MILLIS = 20000;

	private static final SimpleHttpClient INSTANCE = new SimpleHttpClient();

	private SimpleHttpClient() {
	}

	public static SimpleHttpClient getInstance() {
		return INSTANCE;
	}

	public HttpClient createHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_MILLIS);
		return httpClient;
	}

}
