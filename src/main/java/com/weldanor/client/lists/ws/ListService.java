package com.weldanor.client.lists.ws;

import com.weldanor.client.lists.model.ProductsListCalculation;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Web services interface, with all the methods to contact the server for any
 * information with the lists feature
 * 
 */
public interface ListService {

	/**
	 * Calculates the total price per store using the given list of productIds
	 * and countryCode
	 * 
	 * @param productIds
	 * @param country
	 * @param callback
	 */
	@FormUrlEncoded
	@POST("/lists/calculateStorePrices")
	void calculateStorePrices(@Field("products") String productIds,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<List<ProductsListCalculation>> callback);

}
