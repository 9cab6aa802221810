// Small working replacement for cwac-endless's EndlessAdapter (not served here), written from its callers:
// wraps a ListAdapter and adds a pending row; when that row is shown, cacheInBackground() runs on a
// background thread and appendCachedData() on the main thread, until cacheInBackground() returns false
// or throws.
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

	private static final String TAG = EndlessAdapter.class.getSimpleName();

	private final Context context;
	private final ListAdapter wrapped;
	private final int pendingResource;
	private View pendingView;
	private AppendTask task;
	private boolean keepOnAppending = true;

	public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
		this.context = context;
		this.wrapped = wrapped;
		this.pendingResource = pendingResource;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Fetches the next page off the main thread. Returns whether more pages may follow; throwing
	 * stops the appending as well.
	 */
	protected abstract boolean cacheInBackground() throws Exception;

	/**
	 * Adds the page fetched by cacheInBackground() to the wrapped adapter, on the main thread.
	 */
	protected abstract void appendCachedData();

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	private boolean isPendingRow(int position) {
		return keepOnAppending && position == wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return isPendingRow(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPendingRow(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return isPendingRow(position) ? AdapterView.ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPendingRow(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPendingRow(position)) {
			return wrapped.getView(position, convertView, parent);
		}
		if (pendingView == null) {
			pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
		}
		if (task == null) {
			task = new AppendTask();
			task.execute();
		}
		return pendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Exception> {

		private boolean more;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				more = cacheInBackground();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception error) {
			if (error == null) {
				appendCachedData();
				keepOnAppending = more;
			} else {
				Log.d(TAG, "Appending stopped: " + error.getMessage());
				keepOnAppending = false;
			}
			task = null;
			pendingView = null;
			notifyDataSetChanged();
		}
	}
}
