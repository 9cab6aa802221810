/*
 * Column names for the lists table; BaseColumns adds the _ID column, and the shared flag is stored
 * in a column named synchronized.
 */
package com.weldanor.client.lists.database;

import android.provider.BaseColumns;

public interface ListsColumns extends BaseColumns {
	
	  String NAME                      = "name";
	  String DESCRIPTION               = "description";
	  String SHARED                	   = "synchronized";
	  String LIST_ID          		   = "list_id";
	  String CREATION_DATE             = "creation_date";
	  String UPDATE_DATE               = "update_date";
	  String VERSION                   = "list_version";
	  
	
}
