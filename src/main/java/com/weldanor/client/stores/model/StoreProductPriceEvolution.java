/*
 * Carries one store product's price history as deserialized by Gson, which maps the JSON keys
 * sgpId and priceEvolutionItems onto the two fields.
 */
package com.weldanor.client.stores.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreProductPriceEvolution {

	@SerializedName("sgpId")
	String storeProductId;

	@SerializedName("priceEvolutionItems")
	List<PriceAtDate> evolution;

	public String getStoreProductId() {
		return storeProductId;
	}

	public void setStoreProductId(String storeProductId) {
		this.storeProductId = storeProductId;
	}

	public List<PriceAtDate> getEvolution() {
		return evolution;
	}

	public void setEvolution(List<PriceAtDate> evolution) {
		this.evolution = evolution;
	}

}
