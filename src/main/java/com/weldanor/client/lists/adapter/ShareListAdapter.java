/*
 * Backs a list view of shared lists, one row per MyList, with a button whose label and click
 * action follow the list's shared flag. A click on an unshared row loads the remote copy through
 * ListsShareHandler and then stores it locally through ListsHandler. A click on a shared row
 * unshares it remotely, saves the cleared local record, then drops the row. Each path shows a
 * loading label first and puts back the previous label on failure, and the callbacks change the
 * same MyList objects held in sharedLists.
 */
package com.weldanor.client.lists.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	
	/**
	 * Caller's list backing the rows; the adapter reads it by position and removes entries from it
	 * after an unshare, so the caller's list changes too.
	 */
	private final List<MyList> sharedLists;
	private final LayoutInflater inflater;
	private final Context context;
	private final ListsShareHandler listsSharedHandler;
	private final ListsHandler listsHandler;
	
	public ShareListAdapter(Context context, List<MyList> sharedLists, ListsShareHandler listsShareHandler, ListsHandler listsHandler) {
		this.context = context;
		this.sharedLists = sharedLists;
		this.listsSharedHandler = listsShareHandler;
		this.listsHandler = listsHandler;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sharedLists.size();
	}

	@Override
	public MyList getItem(int position) {
		return sharedLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the model's own id, which the load path replaces with the local id once
		// the list is stored.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShareListHolder viewHolder;
		// Rows are recycled: a view is inflated and its holder stored as the tag only when none is
		// passed in, otherwise the holder is read back from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.shared_list_element, parent, false);
			viewHolder = new ShareListHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShareListHolder) convertView.getTag();
		}
		MyList list = getItem(position);
		viewHolder.getListName().setText(list.getName());
		viewHolder.getListShareAuthor().setText(list.getSharedAuthor());
		
		
		// The label matches the click branch below: unshared rows offer loading, shared rows offer
		// unsharing.
		if(!list.isShared())
			viewHolder.getLoadButton().setText(context.getString(R.string.load_shared_list));
		else
			viewHolder.getLoadButton().setText(context.getString(R.string.unshare_list));
		
		// A new listener is set on every bind because a recycled button still carries the listener
		// of the row it showed before.
		viewHolder.getLoadButton().setOnClickListener(loadSharedListClickListener(position));
		return convertView;
	}

	private View.OnClickListener loadSharedListClickListener(final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// The item is looked up again at click time, so the branch follows the shared flag
				// as it is then, not as it was when the row was bound.
				MyList list = getItem(position);
				if(!list.isShared())
					shareList((Button)button, list, position);
				else
					unshareList((Button)button, list, position);
			}
		};
	}

	private void shareList(final Button button, final MyList list, final int position) {
		button.setText(context.getString(R.string.loading));
		listsSharedHandler.loadSharedList(list.getListId(), new Callback<MyList>() {
			
			@Override
			public void success(MyList sharedList) {
				// Marked shared before saving so the locally stored copy is recorded as shared.
				sharedList.setShared(true);
				Callback<MyList> addToListCallback = addSharedListCallback(button, list);
				// The local save runs only after the remote load succeeds, and its callback
				// updates the row's own object rather than sharedList.
				listsHandler.addList(sharedList, addToListCallback);
			}
			
			@Override
			public void failure(WeldanorError error) {
				button.setText(context.getString(R.string.load_shared_list));
				Log.e(ShareListAdapter.class.getSimpleName(), "Error loading a shared list", error.getCause());
			}
		});
	}

	private Callback<MyList> addSharedListCallback(final Button button, final MyList list) {
		return new Callback<MyList>(){

			@Override
			public void success(MyList result) {
				notifyDataSetChanged();
				// Copying the flag and the stored id onto the row's object makes the next click
				// take the unshare branch and makes getItemId return the local id.
				list.setShared(true);
				list.setId(result.getId());
				button.setText(context.getString(R.string.unshare_list));
			}

			@Override
			public void failure(WeldanorError error) {
				button.setText(context.getString(R.string.load_shared_list));
				Log.e(ShareListAdapter.class.getSimpleName(), "Error loading a shared list", error.getCause());
			}
			
		};
	}
	
	private void unshareList(final Button button, final MyList list, final int position) {
		button.setText(context.getString(R.string.loading));
		listsSharedHandler.unshareList(list.getListId(), new Callback<Boolean>() {
			
			@Override
			public void success(Boolean result) {
				// The object is cleared before updateList so the saved record no longer holds the
				// shared flag or the remote id; the button is restored only if that local save
				// fails.
				list.setShared(false);
				list.setListId("");
				listsHandler.updateList(list, unshareListCallback(list, button));
			}
			
			@Override
			public void failure(WeldanorError error) {
				button.setText(context.getString(R.string.unshare_list));
				Log.e(ShareListAdapter.class.getSimpleName(), "Error loading a shared list", error.getCause());
			}
		});
	}

	private Callback<Boolean> unshareListCallback(final MyList list,
			final Button button) {
		return new Callback<Boolean>(){
			@Override
			public void success(Boolean result) {
				// Removed by item, as other rows may have left the list since the click.
				sharedLists.remove(list);
				notifyDataSetChanged();
			}
			
			@Override
			public void failure(WeldanorError error) {
				button.setText(context.getString(R.string.unshare_list));
				Log.e(ShareListAdapter.class.getSimpleName(), "Error loading a shared list", error.getCause());
			}
		};
	}
}
