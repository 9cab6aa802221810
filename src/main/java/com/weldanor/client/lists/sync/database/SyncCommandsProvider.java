package com.weldanor.client.lists.sync.database;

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
 * Provider over the "sync_command" table, where the commands for shared lists wait until the
 * server has them. Query, update and delete use only the selection and ignore any id in the URI
 * path.
 * 
 * @see SyncCommandsColumns
 */
public class SyncCommandsProvider extends ContentProvider {

	public static final String TABLE_NAME = "sync_command";
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.weldanor." + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.weldanor." + TABLE_NAME;

	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.sync_commands";
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

	private static final int COMMANDS = 1;
	private static final int COMMAND_ID = 2;
	private static final UriMatcher MATCHER;

	static {
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME, COMMANDS);
		MATCHER.addURI(CONTENT_AUTHORITY, TABLE_NAME + "/*", COMMAND_ID);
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
		return MATCHER.match(uri) == COMMANDS ? CONTENT_TYPE : CONTENT_ITEM_TYPE;
	}

	/**
	 * Returns CONTENT_URI with the new row id appended, e.g. .../sync_command/7.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = databaseHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		Uri uriOfTheNewElement = ContentUris.withAppendedId(CONTENT_URI, rowID);
		getContext().getContentResolver().notifyChange(uriOfTheNewElement, null);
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
