/*
 * Subclasses give the table name and content URI. Android calls onCreate before the other methods,
 * and onCreate opens the shared database helper. Each write notifies the content resolver, so
 * cursors registered through query are refreshed.
 */
package com.weldanor.client.app.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Provider over one table of WeldanorDatabase. Query, update and delete use only the selection and
 * ignore any id in the URI path; insert returns the content URI with the new row id appended.
 */
public abstract class TableProvider extends ContentProvider {

	private final String tableName;
	private final Uri contentUri;
	private WeldanorDatabase databaseHelper;

	protected TableProvider(String tableName, Uri contentUri) {
		this.tableName = tableName;
		this.contentUri = contentUri;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = WeldanorDatabase.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(tableName);
		Cursor cursor = qb.query(databaseHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor for change notices on the URI it was queried with, so a
		// notifyChange on that URI reaches it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Only the exact content URI is a directory; any other URI, such as one with an id
		// appended, is reported as a single item. For example, the directory type is
		// vnd.android.cursor.dir/vnd.weldanor. followed by the table name.
		String type = uri.equals(contentUri) ? ContentResolver.CURSOR_DIR_BASE_TYPE : ContentResolver.CURSOR_ITEM_BASE_TYPE;
		return type + "/vnd.weldanor." + tableName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = insertRow(databaseHelper.getWritableDatabase(), tableName, values);
		// The new row's URI is the content URI plus the id, and the notice goes to that URI, not
		// the one passed in.
		Uri uriOfTheNewElement = ContentUris.withAppendedId(contentUri, rowID);
		if (rowID != -1) {
			getContext().getContentResolver().notifyChange(uriOfTheNewElement, null);
		}
		return uriOfTheNewElement;
	}

	/**
	 * Stores the row and returns its id; a row the table refuses throws.
	 */
	protected long insertRow(SQLiteDatabase db, String table, ContentValues values) {
		// Subclasses may override this to store rows differently; insert uses whatever id it
		// returns.
		return db.insertOrThrow(table, null, values);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = databaseHelper.getWritableDatabase().delete(tableName, where, whereArgs);
		// Notifies even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count = databaseHelper.getWritableDatabase().update(tableName, values, where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
