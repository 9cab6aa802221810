/*
 * Keeps a local queue of pending sync commands, stored as JSON rows through SyncCommandsProvider,
 * and applies server copies of lists to local storage. Commands are stored, read back lowest id
 * first, counted and removed one by one. executeCommand sends a batch to the server, and
 * synchronizeList overwrites a local list and its products with the given copy, either
 * synchronously or on a WeldanorAsyncTask.
 */
package com.weldanor.client.lists.sync.handler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.database.WeldanorDatabase;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.database.ListsProvider;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.database.SyncCommandsColumns;
import com.weldanor.client.lists.sync.database.SyncCommandsProvider;
import com.weldanor.client.lists.sync.model.SyncListCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;
import com.weldanor.client.lists.sync.ws.ListsSyncWebService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class DefaultListsSyncHandler implements ListsSyncHandler {
	private final Context context;
	private final ListsSyncWebService service;
	private final SQLiteDatabase db;
	private final ContentResolver contentResolver;

	@Inject
	private PreferencesHandler preferencesHandler;
	@Inject
	private ListProductsHandler productsHandler;

	@Inject
	public DefaultListsSyncHandler(final Context context) {
		this.context = context;

		RestAdapter restAdapter = new RestAdapter.Builder().setServer("https://backend.example/backend_v3/v1").build();
		service = restAdapter.create(ListsSyncWebService.class);
		// The readable database is used only for the raw count query; the other operations go
		// through the content resolver.
		db = WeldanorDatabase.getInstance(context).getReadableDatabase();
		contentResolver = context.getContentResolver();
	}

	@Override
	public long storeCommand(final SyncListCommand command) throws SQLException {
		ContentValues values = command.parseContentValues();

		Uri newCommandUri = context.getContentResolver().insert(SyncCommandsProvider.CONTENT_URI, values);
		// The new row id is taken from the second path segment of the inserted Uri; for a Uri
		// whose path is /commands/42 that gives 42.
		return Long.valueOf(newCommandUri.getPathSegments().get(1));
	}

	@Override
	public boolean removeCommand(final SyncListCommand command) {
		String where = SyncCommandsColumns._ID + " = ?";
		String[] whereArgs = { String.valueOf(command.getId()) };
		int rowsAffected = context.getContentResolver().delete(SyncCommandsProvider.CONTENT_URI, where, whereArgs);
		// True only when exactly one row was deleted; an unknown id yields false.
		return rowsAffected == 1;
	}

	@Override
	public List<SyncListCommand> getPendingCommands() {
		Cursor pendingCommandsCursor = null;
		try {
			// Ascending _ID order lets callers replay commands lowest id first.
			pendingCommandsCursor = context.getContentResolver().query(SyncCommandsProvider.CONTENT_URI, null, null,
					null, SyncCommandsColumns._ID + " ASC");
			// The list is fully built before the finally block closes the cursor, so the returned
			// commands do not depend on the cursor.
			return generateListOfCommandsFromCursor(pendingCommandsCursor);
		} finally {
			if (pendingCommandsCursor != null) {
				pendingCommandsCursor.close();
			}
		}
	}

	private List<SyncListCommand> generateListOfCommandsFromCursor(final Cursor pendingCommandsCursor) {
		List<SyncListCommand> listOfCommands = new ArrayList<SyncListCommand>();
		while (pendingCommandsCursor != null && pendingCommandsCursor.moveToNext()) {
			String commandJSON = pendingCommandsCursor.getString(pendingCommandsCursor
					.getColumnIndex(SyncCommandsColumns.COMMAND));
			Gson gson = new Gson();
			SyncListCommand command = gson.fromJson(commandJSON, SyncListCommand.class);
			// The row _ID overrides any id in the JSON, so removeCommand can later delete this
			// exact row.
			command.setId(pendingCommandsCursor.getLong(pendingCommandsCursor.getColumnIndex(SyncCommandsColumns._ID)));
			listOfCommands.add(command);
		}
		return listOfCommands;
	}

	@Override
	public int countPendingCommands() {
		int count = 0;
		// Counts rows of sync_command directly in SQLite rather than through the provider; an
		// empty table gives 0.
		String sql = "SELECT COUNT(*) FROM sync_command";
		Cursor pendingCommands = null;
		try {
			pendingCommands = db.rawQuery(sql, null);
			if (pendingCommands != null && pendingCommands.moveToNext()) {
				count = pendingCommands.getInt(0);
			}
		} finally {
			if (pendingCommands != null) {
				pendingCommands.close();
			}
		}
		return count;
	}

	@Override
	public void synchronizeList(final MyList listToSynchronice, final Callback<MyList> callback) {
		// Same steps as the synchronous overload, run on a WeldanorAsyncTask. The result or any
		// exception is delivered to the callback.
		WeldanorAsyncTask<MyList> task = new WeldanorAsyncTask<MyList>(context, callback) {
			@Override
			public MyList call() throws Exception {
				// 1. delete list products
				productsHandler.deleteAllProductsFromList(listToSynchronice.getId());

				// 2. save list info
				String selection = "_id = ?";
				String[] selectionargs = { String.valueOf(listToSynchronice.getId()) };
				contentResolver.update(ListsProvider.CONTENT_URI, listToSynchronice.parseToContentValues(), selection,
						selectionargs);

				// 3. save list products
				if (listToSynchronice.getProducts() != null && listToSynchronice.getProducts().size() > 0) {
					productsHandler.addBatchOfListProducts(listToSynchronice,
							(ArrayList) listToSynchronice.getProducts(), true);
				}
				return listToSynchronice;
			}
		};
		task.execute();
	}

	@Override
	public MyList synchronizeList(final MyList listToSynchronice) {
		// 1. delete list products
		productsHandler.deleteAllProductsFromList(listToSynchronice.getId());

		// 2. save list info
		String selection = "_id = ?";
		// Matches by the local row id, not the server list id.
		String[] selectionargs = { String.valueOf(listToSynchronice.getId()) };
		contentResolver.update(ListsProvider.CONTENT_URI, listToSynchronice.parseToContentValues(), selection,
				selectionargs);

		// 3. save list products
		if (listToSynchronice.getProducts() != null && listToSynchronice.getProducts().size() > 0) {
			productsHandler.addBatchOfListProducts(listToSynchronice,
					(ArrayList) listToSynchronice.getProducts(), true);
		}
		return listToSynchronice;
	}

	@Override
	public MyList executeCommand(SyncProductCommandsBatch command) {
		return service.executeCommand(command, WeldanorApplication.deviceId(), WeldanorApplication.agentId());
	}
}
