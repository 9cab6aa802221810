package com.weldanor.client.lists.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.weldanor.client.app.database.WeldanorDatabase;

/**
 * Provider over the "list_product" table, which links local products to lists. Query, update and
 * delete use only the selection and ignore any id in the URI path.
 * 
 * @see ListProductsColummns
 */
public class ListProductsProvider extends ContentProvider {

	public static final String TABLE_NAME = "list_product";
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.weldanor." + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.weldanor." + TABLE_NAME;

	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.list_products";
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

	private static final int LIST_PRODUCTS = 1;
	private static final int LIST_PRODUCT_ID = 2;
	private static final UriMatcher MATCHER;

	static {
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME, LIST_PRODUCTS);
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME + "/*", LIST_PRODUCT_ID);
	}

	private WeldanorDatabase databaseHelper;

	@Override
	public boolean onCreate() {
		databaseHelper = WeldanorDatabase.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		Cursor cursor = qb.query(databaseHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == LIST_PRODUCTS ? CONTENT_TYPE : CONTENT_ITEM_TYPE;
	}

	/**
	 * Returns CONTENT_URI with the new row id appended. A product already in the list breaks the
	 * (list_id, local_product_id) key, nothing is stored and the id is -1, which callers read as
	 * "not added".
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = databaseHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		Uri uriOfTheNewElement = ContentUris.withAppendedId(CONTENT_URI, rowID);
		if (rowID != -1) {
			getContext().getContentResolver().notifyChange(uriOfTheNewElement, null);
		}
		return uriOfTheNewElement;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = databaseHelper.getWritableDatabase().delete(TABLE_NAME, where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count = databaseHelper.getWritableDatabase().update(TABLE_NAME, values, where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
