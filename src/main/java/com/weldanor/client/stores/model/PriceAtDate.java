package com.weldanor.client.stores.model;

/**
 * One point of a store product's price history (JSON key "price").
 */
public class PriceAtDate {

	private float price;

	public float getPrice() {
		return price;
	}

}
