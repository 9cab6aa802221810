/*
 * Base URLs, as string constants, for static images, a development API, the v3 backend and a
 * country list.
 */
package com.weldanor.client.app;

public class URLs {

	public static final String STATIC_URL_DEFAULT = "http://static.listapp.example/images";
	public static final String API_V2_DEV = "http://development.listapp.example/m/api";
	public static final String API_V3 = "http://backendv3.listapp.example/backend_v3/v1";
	public static final String COUNTRIES_API_URL = "http://static.listapp.example/trupe/countries.php";

}
