package com.weldanor.client.lists.sync.database;

import android.net.Uri;

import com.weldanor.client.app.database.TableProvider;

/**
 * Provider over the "sync_command" table, where the commands for shared lists wait until the
 * server has them.
 * 
 * @see SyncCommandsColumns
 */
public class SyncCommandsProvider extends TableProvider {

	public static final String TABLE_NAME = "sync_command";
	public static final String CONTENT_AUTHORITY = "com.weldanor.client.provider.sync_commands";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/" + TABLE_NAME);

	public SyncCommandsProvider() {
		super(TABLE_NAME, CONTENT_URI);
	}
}
