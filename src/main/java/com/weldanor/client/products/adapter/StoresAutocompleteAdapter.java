package com.weldanor.client.products.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.stores.model.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Class meant to contain the logic
 * related to manage the stores list
 * for the autocompletion widget
 * 
 */
public class StoresAutocompleteAdapter extends ArrayAdapter<Store> {

	/**
	 * The list currently shown. Filtering replaces it, and getCount and getItem read it instead of
	 * the list held by the superclass.
	 */
	private ArrayList<Store> stores;
	/**
	 * Copy used as safe reference to
	 * allow search after contets modified
	 */
	private final ArrayList<Store> storesOriginal;

	private final int viewResourceId;

	public StoresAutocompleteAdapter(final Context context, final int textViewResourceId,
			final ArrayList<Store> objects) {
		super(context, textViewResourceId,
				objects);
		stores = objects;
		// A shallow copy taken once at construction. Searches always match against it, so a narrow
		// result never shrinks the pool for the next search. The Store objects themselves are
		// shared with the caller's list.
		storesOriginal = (ArrayList<Store>) objects.clone();
		viewResourceId = textViewResourceId;
	}

	/**
	 * @return an integer with the number of stored objects for the autocompletion
	 */
    @Override
	public int getCount() {
		return stores.size();
	}

    /**
     * Provides a method to retrieve any of the stores in the adapter
     * 
     * @param position an integer with the position of the store to retrieve
     * @return a Store object
     */
	@Override
	public Store getItem(final int position) {
		return stores.get(position);
	}

	/**
	 * Method overriden to allow suggestion display
	 * with the widget preferences
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			final LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is passed in. Otherwise the given view
			// is reused and only its label text is replaced.
			v = vi.inflate(viewResourceId, null);
		}
		final Store store = getItem(position);
		if (store != null) {
			final TextView storeName = (TextView) v.findViewById(R.id.store_name_label);
			if (storeName != null) {
				storeName.setText(store.getName());
			}
		}
		return v;
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {

			@Override
			protected FilterResults performFiltering(final CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null or empty constraint restores a fresh copy of every original store, so
				// clearing the text shows the full list again.
				if (constraint != null && constraint.length() > 0) {

					List<Store> suggestions = new ArrayList<Store>();

					for (final Store store : storesOriginal) {
						// Case-insensitive prefix match on the name, using the default locale. For
						// example, "su" and "SU" both match "Super".
						if (store.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
							suggestions.add(store);
						}
					}

					filterResults.values = suggestions;
					filterResults.count = suggestions.size();
				} else {
					// The list shown is replaced only in publishResults, on the UI thread.
					final ArrayList<Store> allStores = new ArrayList<Store>(storesOriginal);
					filterResults.values = allStores;
					filterResults.count = allStores.size();
				}

				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(final CharSequence constraint, final FilterResults results) {
				stores = (ArrayList<Store>) results.values;
				// A non-empty result tells the view to redraw. An empty one marks the data set
				// invalid instead.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		};
		return myFilter;
	}

}
