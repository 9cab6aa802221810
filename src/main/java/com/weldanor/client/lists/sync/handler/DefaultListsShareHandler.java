/*
 * Implements list sharing against the remote service. Each asynchronous method wraps the app
 * Callback in a Retrofit callback that passes results through and converts failures with
 * ErrorHandler, and sends the stored auth token with device and agent ids. The one synchronous
 * method looks a list up in the local lists provider by server id.
 * calculateNumberOfNotLoadedSharedLists combines both, fetching the server's shared lists and
 * counting those without a local row.
 */
package com.weldanor.client.lists.sync.handler;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.database.ListsProvider;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.SharedLists;
import com.weldanor.client.lists.sync.model.ShareListCommand;
import com.weldanor.client.lists.sync.model.SharedUsers;
import com.weldanor.client.lists.sync.ws.ListsSyncWebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Talks to the sharing endpoints through Retrofit and reports results through the app's Callback,
 * converting Retrofit errors to WeldanorError.
 */
public class DefaultListsShareHandler implements ListsShareHandler {
	private final Context context;
	private final ListsSyncWebService service;
	/**
	 * Field-injected, so these are set only after the constructor returns and cannot be used
	 * inside it.
	 */
	@Inject
	private ListsHandler listsHandler;
	@Inject
	private PreferencesHandler preferencesHandler;

	@Inject
	public DefaultListsShareHandler(final Context context) {
		this.context = context;

		RestAdapter restAdapter = new RestAdapter.Builder().setServer("https://backend.example/backend_v3/v1").build();
		// The Retrofit service is built once per handler and shared by every request method.
		service = restAdapter.create(ListsSyncWebService.class);
	}

	@Override
	public void shareList(final MyList listToShare, final List<String> userList, final Callback<MyList> callback) {
		retrofit.Callback<MyList> retroCallback = new retrofit.Callback<MyList>() {
			public void success(MyList myList, Response response) {
				callback.success(myList);
			}

			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};

		// A list without a server id has never been shared, so it goes to shareNewList with its
		// full contents; otherwise only its id is sent to shareListToMoreUsers.
		ShareListCommand shareListCommand = parseCommandFromList(listToShare, userList);

		if (TextUtils.isEmpty(listToShare.getListId())) {
			service.shareNewList(shareListCommand, WeldanorApplication.deviceId(), WeldanorApplication.agentId(),
					retroCallback);
		} else {
			service.shareListToMoreUsers(shareListCommand, WeldanorApplication.deviceId(),
					WeldanorApplication.agentId(), retroCallback);
		}
	}

	private ShareListCommand parseCommandFromList(final MyList listToShare, final List<String> userList) {
		ShareListCommand command = new ShareListCommand();
		// The token is read at call time, so a token changed in preferences applies to the next
		// request.
		command.setToken(preferencesHandler.authToken());
		command.setUserList(userList);
		// Mirrors the endpoint choice in shareList: known lists are referenced by id, and new
		// lists are embedded whole in the lists collection.
		if (!TextUtils.isEmpty(listToShare.getListId())) {
			command.setListId(listToShare.getListId());
		} else {
			command.getLists().add(listToShare);
		}
		return command;
	}

	@Override
	public void retrieveSharedListsFromServer(final Callback<Map<String, MyList>> callback) {
		retrofit.Callback<SharedLists> retroCallback = new retrofit.Callback<SharedLists>() {
			public void success(SharedLists myLists, Response response) {
				// Keyed by server list id; if two lists share an id, the later one in the response
				// replaces the earlier.
				Map<String, MyList> mapOfLists = new HashMap<String, MyList>();
				for (MyList list : myLists.getLists()) {
					mapOfLists.put(list.getListId(), list);
				}
				callback.success(mapOfLists);
			}

			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.retrieveLists(preferencesHandler.authToken(), WeldanorApplication.deviceId(),
				WeldanorApplication.agentId(), retroCallback);
	}

	/**
	 * Returns the local _id of the row whose list_id matches the list's server id, or -1 when no
	 * row matches; only the first matching row is read.
	 */
	@Override
	public long checkIfListIsAlreadyLoadedInLocal(final MyList list) {
		String where = "list_id = ? ";
		String[] whereArgs = { list.getListId() };
		long rowId = -1;

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ListsProvider.CONTENT_URI, null, where, whereArgs, null);
			if (cursor.moveToNext()) {
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} finally {
			// Closing in finally releases the cursor even when reading the column throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return rowId;
	}

	/**
	 * Fetches a single list by server id; the result is not written to local storage here.
	 */
	@Override
	public void loadSharedList(final String listId, final Callback<MyList> callback) {
		retrofit.Callback<MyList> retroCallback = new retrofit.Callback<MyList>() {
			public void success(MyList myList, Response response) {
				callback.success(myList);
			}

			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.getListById(preferencesHandler.authToken(), listId, WeldanorApplication.deviceId(),
				WeldanorApplication.agentId(), retroCallback);
	}

	/**
	 * Passes the server's Boolean answer through unchanged.
	 */
	@Override
	public void unshareList(final String listId, final Callback<Boolean> callback) {
		retrofit.Callback<Boolean> retroCallback = new retrofit.Callback<Boolean>() {
			public void success(Boolean result, Response response) {
				callback.success(result);
			}

			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.unshareList(preferencesHandler.authToken(), listId, WeldanorApplication.deviceId(),
				WeldanorApplication.agentId(), retroCallback);
	}

	@Override
	public void getUsersOfSharedList(final String listId, final Callback<SharedUsers> callback) {
		retrofit.Callback<SharedUsers> retroCallback = new retrofit.Callback<SharedUsers>() {
			public void success(SharedUsers users, Response response) {
				callback.success(users);
			}

			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.getUsersOfSharedList(preferencesHandler.authToken(), listId, WeldanorApplication.deviceId(),
				WeldanorApplication.agentId(), retroCallback);

	}

	@Override
	public void calculateNumberOfNotLoadedSharedLists(final Callback<Integer> callback) {

		// If the fetch fails, the error is passed straight through and no local lookups happen.
		retrieveSharedListsFromServer(new Callback<Map<String, MyList>>() {
			@Override
			public void success(final Map<String, MyList> result) {
				int numberOfLists = 0;
				// For example, 3 lists from the server with 1 already stored locally gives 2; each
				// list costs one provider query.
				for (MyList list : result.values()) {
					if (checkIfListIsAlreadyLoadedInLocal(list) == -1) {
						numberOfLists++;
					}
				}
				callback.success(numberOfLists);
			}

			@Override
			public void failure(final WeldanorError error) {
				callback.failure(error);
			}
		});
	}

}
