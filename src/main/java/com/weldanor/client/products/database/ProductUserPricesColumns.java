package com.weldanor.client.products.database;

import android.provider.BaseColumns;

/**
 * Class to define the fields used on the product price registered table
 * 
 * @see BaseColumns
 *
 */
public interface ProductUserPricesColumns extends BaseColumns {
	
	/**
	 * A string with the column name for
	 * the product price in the table
	 */
	public static final String PRICE = "price";
	
	/**
	 * A string with the product identification
	 */
	public static final String PRODUCT_ID = "product_id";
	
	/**
	 * A string with the local identification for the product
	 */
	public static final String PRODUCT_LOCAL_ID = "local_id";

    /**
     * A string with the store name
     */
    public static final String STORE_NAME = "store_name";
	
}
