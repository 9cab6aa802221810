/*
 * Exposes the list table through a ContentProvider, running queries, inserts, updates and deletes
 * on the database from WeldanorDatabase. Each write calls notifyChange on the ContentResolver, and
 * each query cursor is registered for its request URI, so cursors open on a URI learn when a write
 * touches it. The URI matcher only decides the MIME type; row operations use the table name and
 * the caller's selection, not the URI path.
 */
package com.weldanor.client.lists.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.weldanor.client.app.database.WeldanorDatabase;

public class ListsProvider extends ContentProvider {

    public static final String TABLE_NAME = "list";
    /**
     * Newest lists come first, and lists with the same creation date sort by name ignoring case,
     * so apple comes before Banana.
     */
    public static final String DEFAULT_SORT  = ListsColumns.CREATION_DATE + " DESC" + ", " + ListsColumns.NAME + " COLLATE NOCASE ASC";
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.weldanor.list";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.weldanor.list";
	
	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.lists";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    private static final int LISTS = 1;
    private static final int LIST_ID = 2;
    private static final UriMatcher MATCHER;
    
    static {
        MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME, LISTS);
        // The wildcard matches any single path segment after the table name, so list/5 maps to
        // LIST_ID.
        MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME + "/*", LIST_ID);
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
		
		// A null or empty sort order falls back to DEFAULT_SORT.
		String s = TextUtils.isEmpty(sortOrder)?DEFAULT_SORT:sortOrder;
		Cursor cursor = qb.query(databaseHelper.getReadableDatabase(), projection, selection,selectionArgs, null, null, s);
        // Registering the request URI lets later notifyChange calls on that URI reach this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
	}

	@Override
	public String getType(Uri uri) {
		 // Only the exact collection path gets the directory type; every other URI, including ones
		 // that match nothing, gets the item type.
		 return isCollectionUri(uri)?CONTENT_TYPE:CONTENT_ITEM_TYPE;
	}

    private boolean isCollectionUri(Uri url) {
        return MATCHER.match(url) == LISTS;
    }
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
	 	// insertOrThrow raises an SQLException on failure instead of returning -1, so the URI
	 	// built below holds a real row id; row 5 gives CONTENT_URI/5.
	 	long rowID = databaseHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
    	Uri uriOfTheNewElement = ContentUris.withAppendedId(CONTENT_URI, rowID);
        getContext().getContentResolver().notifyChange(uriOfTheNewElement, null);
        return uriOfTheNewElement;
	}
 	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = databaseHelper.getWritableDatabase().delete(TABLE_NAME, where, whereArgs);
        // Notifies the URI the caller passed, whichever rows the where clause actually hit.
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
