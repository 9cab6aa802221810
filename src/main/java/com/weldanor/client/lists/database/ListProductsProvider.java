package com.weldanor.client.lists.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.weldanor.client.app.database.TableProvider;

/**
 * Provider over the "list_product" table, which links local products to lists.
 * 
 * @see ListProductsColummns
 */
public class ListProductsProvider extends TableProvider {

	public static final String TABLE_NAME = "list_product";
	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.list_products";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/" + TABLE_NAME);

	public ListProductsProvider() {
		super(TABLE_NAME, CONTENT_URI);
	}

	/**
	 * A product already in the list breaks the (list_id, local_product_id) key: nothing is stored
	 * and the id is -1, which callers read as "not added".
	 */
	@Override
	protected long insertRow(SQLiteDatabase db, String table, ContentValues values) {
		return db.insert(table, null, values);
	}
}
