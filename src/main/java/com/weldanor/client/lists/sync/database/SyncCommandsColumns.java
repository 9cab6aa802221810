/*
 * Column names for stored sync commands: owning list id, update timestamp, command JSON.
 */
package com.weldanor.client.lists.sync.database;

import android.provider.BaseColumns;

public interface SyncCommandsColumns extends BaseColumns {

	public static final String LIST_ID = "list_id";
	public static final String UPDATE_DATE = "update_timestamp";
	public static final String COMMAND = "command_json";

}
