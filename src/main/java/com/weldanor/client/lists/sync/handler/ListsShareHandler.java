/*
 * Asynchronous list-sharing operations that report through Callback, plus one synchronous local
 * lookup.
 */
package com.weldanor.client.lists.sync.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.model.SharedUsers;

import java.util.List;
import java.util.Map;

public interface ListsShareHandler {
	void shareList(final MyList listToShare, final List<String> userList, final Callback<MyList> callback);

	void retrieveSharedListsFromServer(final Callback<Map<String, MyList>> callback);

	/**
	 * In DefaultListsShareHandler, this returns the local row id of the list with the same server
	 * id, or -1 when none is stored.
	 */
	long checkIfListIsAlreadyLoadedInLocal(final MyList list);

	void loadSharedList(String listId, final Callback<MyList> callback);

	void unshareList(final String listId, final Callback<Boolean> callback);

	void getUsersOfSharedList(final String listId, final Callback<SharedUsers> callback);

	void calculateNumberOfNotLoadedSharedLists(final Callback<Integer> callback);
}
