package com.weldanor.client.products.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.weldanor.client.app.database.WeldanorDatabase;

/**
 * Class aimed to provide CRUD operations for the
 * product prices introduced by the user per product
 * 
 * It's also intended to return a result cursor when
 * the query operation.
 * 
 * Inserts, deletes and updates notify by themselves
 * the cursor leaded to the table.
 * 
 * @see ProductUserPricesColumns
 * 
 */
public class ProductUserPricesProvider extends ContentProvider {
	
	/**
	 * Handler used to perform the physical operations
	 */
	private WeldanorDatabase databaseHelper;
	
	/* URI handling stuff */
	
	/**
	 * A string with the content provider URI in the manifest
	 */
	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.product_user_prices";
	
	/**
	 * An integer to indicate the match has been with
	 * a collection URI (type directory)
	 */
	private static final int PRODUCT_USER_PRICES   = 501;
	
	/**
	 * An integer to indicate the match has been with
	 * a single item URI (type file)
	 */
	private static final int PRODUCT_USER_PRICE_ID = 502;
	
    /**
     * DB table name
     */
    public static final String TABLE_NAME = "product_user_price";
    
    /**
     * URIs object to handle queries
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    
    /**
     * A string with the default sort order
     */
    public static final String DEFAULT_SORT = BaseColumns._ID + " ASC";
    
	/* Matcher stuff */
	/**
	 * UriMatcher instance for provide additional information
	 * about the process of the URI
	 */
	private static final UriMatcher MATCHER;
	static {
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME, PRODUCT_USER_PRICES);
		// "*" matches any single path segment, so the item pattern accepts non-numeric segments
		// too.
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME + "/*", PRODUCT_USER_PRICE_ID);
	}

	/* Mime types stuff */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd." + "weldanor." + TABLE_NAME;

	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd." + "weldanor." + TABLE_NAME;
    
	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded. The database helper comes from a shared
		// instance.
		databaseHelper = WeldanorDatabase.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		// Rows come back in DEFAULT_SORT order, _id ascending, filtered by the given selection and,
		// on a single item URI, by the row id in the URI.
		final boolean item = MATCHER.match(uri) == PRODUCT_USER_PRICE_ID;
		final Cursor cursor = qb.query(databaseHelper.getReadableDatabase(), projection,
				item ? DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?") : selection,
				item ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }) : selectionArgs,
				null, null, DEFAULT_SORT);
		// The cursor is registered on the requested URI and its descendants. A change notified on
		// .../product_user_price/7 therefore also refreshes cursors opened on CONTENT_URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}
	
	@Override
	public String getType(final Uri uri) {
		// Any URI that does not match the collection pattern, including one that matches nothing,
		// reports the item type.
		return isCollectionUri(uri) ? CONTENT_TYPE : CONTENT_ITEM_TYPE;
	}

	private boolean isCollectionUri(final Uri url) {
		return MATCHER.match(url) == PRODUCT_USER_PRICES;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		// insertOrThrow raises SQLException on failure instead of returning -1, so the returned
		// URI always carries a real row id.
		final long rowID = databaseHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		final Uri uriOfTheNewElement = ContentUris.withAppendedId(CONTENT_URI, rowID);
		getContext().getContentResolver().notifyChange(uriOfTheNewElement, null);
		return uriOfTheNewElement;
	}

	@Override
	public int delete(final Uri uri, final String where, final String[] whereArgs) {
		// A single item URI deletes only the row whose id it carries.
		final boolean item = MATCHER.match(uri) == PRODUCT_USER_PRICE_ID;
		final int count = databaseHelper.getWritableDatabase().delete(TABLE_NAME,
				item ? DatabaseUtils.concatenateWhere(where, BaseColumns._ID + " = ?") : where,
				item ? DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getLastPathSegment() }) : whereArgs);
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String where,
			final String[] whereArgs) {
		// Observers are notified even when zero rows were updated. A single item URI updates only
		// the row whose id it carries.
		final boolean item = MATCHER.match(uri) == PRODUCT_USER_PRICE_ID;
		final int count = databaseHelper.getWritableDatabase().update(TABLE_NAME, values,
				item ? DatabaseUtils.concatenateWhere(where, BaseColumns._ID + " = ?") : where,
				item ? DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getLastPathSegment() }) : whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


}
