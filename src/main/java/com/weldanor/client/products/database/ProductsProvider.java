package com.weldanor.client.products.database;

import android.net.Uri;

import com.weldanor.client.app.database.TableProvider;

/**
 * Provider over the local "product" table, the products kept in the user's lists.
 * 
 * @see ProductsColumns
 */
public class ProductsProvider extends TableProvider {

	public static final String TABLE_NAME = "product";
	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.products";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/" + TABLE_NAME);

	public ProductsProvider() {
		super(TABLE_NAME, CONTENT_URI);
	}
}
