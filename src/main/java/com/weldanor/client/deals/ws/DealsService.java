/*
 * Retrofit interface for the deals REST endpoints; paths are relative to the base URL that
 * DefaultDealsHandler sets. Each endpoint has a blocking form that returns the parsed body and a
 * void form that reports through a Retrofit callback. The type path segment takes
 * DealKind.toString(). The start and maxResult queries page the results, maxDealsResult caps the
 * deals listed per provider, and country is sent as given.
 */
package com.weldanor.client.deals.ws;

import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProviderResult;
import com.weldanor.client.deals.model.DealsByProviderResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DealsService {

    /**
     * In this blocking form, Retrofit throws RetrofitError on a failed request instead of
     * returning.
     */
    @GET("/deals/{type}/search")
    DealProviderResult getDeals(@Path("type") DealKind kind, @Query("start") int offset, @Query("maxResult") int maxResult, @Query("maxDealsResult") int maxDealsResult, @Query("country") String country, @Header("Content-type") String contentType);

    @GET("/deals/{type}/search")
    void getDeals(@Path("type") DealKind kind, @Query("start") int offset, @Query("maxResult") int maxResult, @Query("maxDealsResult") int maxDealsResult, @Query("country") String country, @Header("Content-type") String contentType, Callback<DealProviderResult> callback);

    @GET("/deals/{type}/{providerid}/search")
    DealsByProviderResult getDealsByProvider(@Path("type") DealKind kind, @Path("providerid") String providerId, @Query("start") int offset, @Query("maxResult") int maxResult, @Query("country") String country, @Header("Content-type") String contentType);

    @GET("/deals/{type}/{providerid}/search")
    void getDealsByProvider(@Path("type") DealKind kind, @Path("providerid") String providerId, @Query("start") int offset, @Query("maxResult") int maxResult, @Query("country") String country, @Header("Content-type") String contentType, Callback<DealsByProviderResult> callback);
}
