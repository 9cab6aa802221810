/*
 * Lists the lists shared with the user, fetched from the server when the view is created. On
 * success each list from the result map is checked against local storage. A list already stored
 * locally takes its local id and is marked shared. Every list is then shown through a
 * ShareListAdapter that also gets both handlers. Taps on a row do nothing. A failure leaves no
 * adapter and shows a server-error message instead.
 */
package com.weldanor.client.lists.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.lists.adapter.ShareListAdapter;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedListsFragment extends RoboSherlockListFragment implements Callback<Map<String, MyList>> {
	@Inject
	private ListsShareHandler listsShareHandler;
	@Inject
	private ListsHandler listsHandler;
	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cache colour hint matches the white background, so the list does not draw a dark
		// backdrop while it scrolls.
		getListView().setCacheColorHint(getResources().getColor(android.R.color.white));
        getListView().setBackgroundColor(getResources().getColor(android.R.color.white));
		getListView().setOnItemClickListener(itemClickListener());
		setEmptyText(getString(R.string.no_shared_lists));
		// The request is sent each time the view is created, and its answer arrives in success or
		// failure.
		listsShareHandler.retrieveSharedListsFromServer(this);
	}

	private AdapterView.OnItemClickListener itemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};
	}

	@Override
	public void success(Map<String, MyList> result) {
		// The answer may come after the fragment is detached; it is then dropped.
		if (getActivity() != null) {
			List<MyList> listsToShow = getListToShow(result);
			ShareListAdapter shareListsAdapter = new ShareListAdapter(getActivity(), listsToShow, listsShareHandler, listsHandler);
			setListAdapter(shareListsAdapter);
		}
	}

	/**
	 * Only the map values are used; the keys are ignored and the order follows the map's
	 * iteration.
	 */
	private List<MyList> getListToShow(Map<String, MyList> listOfListsToFilter) {
		List<MyList> listToShow = new ArrayList<MyList>();
		for (MyList list : listOfListsToFilter.values()) {
			long listLocalId = listsShareHandler.checkIfListIsAlreadyLoadedInLocal(list);
			// A result of -1 means the list is not stored locally, so it keeps its server id and
			// its shared flag.
			if (listLocalId != -1) {
				list.setId(listLocalId);
				list.setShared(true);
			}
			listToShow.add(list);
			// Recorded once per list inside the loop, so an empty result records no event.
			thirdPartyHandler.registerEvent("Shared lists loaded");
		}
		return listToShow;
	}

	@Override
	public void failure(WeldanorError error) {
		// On failure no adapter is set; the list stops loading and shows the server error instead.
		Log.e(SharedListsFragment.class.getSimpleName(), "Error trying to load the shared lists", error.getCause());
		thirdPartyHandler.registerError("Load shared lists", error.getMessage(), error.getCause());
		if (getActivity() != null) {
			setEmptyText(getString(R.string.server_error));
			// Ends the loading state so the empty text with the error becomes visible.
			setListShown(true);
		}
	}
}
