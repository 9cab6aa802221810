package com.weldanor.client.products.database;

import android.provider.BaseColumns;

/**
 * Class to define the fields used on the DB products table
 * 
 * @see BaseColumns
 *
 */
public interface ProductsColumns extends BaseColumns
{
	/**
	 * A String with the field name for columns
	 */
	public static final String PRODUCT_ID = "product_id";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String DESCRIPTION = "description";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String NAME = "name";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String KIND = "kind";

    /**
     * A String with the field name for columns
     */
    public static final String EAN = "ean";

    /**
     * A String with the field name for columns
     */
    public static final String BRAND = "brand";

    /**
     * A String with the product's image field name for columns
     */
    public static final String PRODUCT_IMAGE_URL = "product_image_url";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String SHORT_DESCRIPTION = "short_description";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String PRICE = "price";
	
	/**
	 * A String with the field name for columns
	 */
	public static final String PRICE_CURRENCY = "currency_code";
	
}
