/*
 * Retrofit interface with one asynchronous GET of publicidad.json, relative to the adapter's
 * server.
 */
package com.weldanor.client.ads;

import retrofit.Callback;
import retrofit.http.GET;

public interface AdsService {

	@GET("/publicidad.json")
    void getAdsList(Callback<AdsItemsResult> callback);
}
