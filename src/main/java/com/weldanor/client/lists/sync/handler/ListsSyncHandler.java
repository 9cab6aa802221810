/*
 * Contract for the pending-command queue (store, remove, list, count), for local list replacement
 * and for sending a command batch to the server.
 */
package com.weldanor.client.lists.sync.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.model.SyncListCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;

import java.util.List;

public interface ListsSyncHandler {
	long storeCommand(final SyncListCommand command);

	boolean removeCommand(final SyncListCommand command);

	List<SyncListCommand> getPendingCommands();

	MyList synchronizeList(final MyList list);

	/**
	 * Asynchronous form of synchronizeList; the result is delivered through the callback.
	 */
	void synchronizeList(final MyList list, final Callback<MyList> callback);

	MyList executeCommand(final SyncProductCommandsBatch command);

	int countPendingCommands();
}
