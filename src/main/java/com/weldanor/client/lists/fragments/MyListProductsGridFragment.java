/*
 * Shows the products of one list in a grid and lets the user act on them, in one of three modes
 * picked from the fragment arguments in onCreate. In add mode a tap toggles a product in or out of
 * productsToAdd. In normal mode a tap opens a product dialog, and a long press offers delete and
 * enable/disable. In read-only mode the grid only shows a list passed in. Each resume reloads the
 * grid: either through the handler, whose answer arrives in success or failure, or straight from
 * the passed list. Both paths go through configureGridAdapter, which sets listOfProducts, the list
 * that menu positions index into.
 */
package com.weldanor.client.lists.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.lists.adapter.MyListProductsGridAdapter;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.fragments.ProductInfoDialogFragment;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyListProductsGridFragment extends RoboSherlockFragment implements Callback<List<Product>>,
		DismissDialogListener {
	public static final String TAG = MyListProductsGridFragment.class.getSimpleName();
	/**
	 * True only when the arguments carry "list_to_show"; it then blocks every edit path and the
	 * server load.
	 */
	private boolean isReadOnly;

	@InjectView(R.id.mylist_products_grid)
	private GridView myProductsGrid;
	@Inject
	private ListProductsHandler handler;
	private MyList myList;
	private boolean isAddMode;
	private MyListProductsGridAdapter gridAdapter;
	private ArrayList<Product> productsToAdd;
	private List<Product> listOfProducts;
	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Add mode needs all three keys, and the "mylist" branch is tried only when one of them is
		// missing.
		if (getArguments().containsKey("add_mode") && 
    			getArguments().containsKey("products_to_add") && 
    			getArguments().containsKey("list_selected")) {
			myList = getArguments().getParcelable("list_selected");
			productsToAdd = getArguments().getParcelableArrayList("products_to_add");
			isAddMode = getArguments().getBoolean("add_mode");
		} else if (getArguments().containsKey("mylist")) {
			myList = getArguments().getParcelable("mylist");
			isAddMode = getArguments().getBoolean("add_mode");
			listOfProducts = getArguments().getParcelableArrayList("list_to_show");
			// A passed list makes the grid read-only, so the products shown come from the caller,
			// not the handler.
			isReadOnly = getArguments().containsKey("list_to_show");
		} else {
			throw new IllegalArgumentException(
					"You MUST pass 'products_to_add' and 'list_select' as fragment arguments");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mylist_products_grid_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// In other modes the grid keeps its layout visibility until success decides it from the
		// result size.
		if (isAddMode) {
			myProductsGrid.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the adapter is rebuilt each time the fragment returns, not only
		// the first time.
		loadProducts();
	}

	private void loadProducts() {
		if (!isReadOnly) {
			handler.getProducts(myList.getId(), this);
		} else {
			configureGridAdapter(listOfProducts);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Add and read-only modes get no context menu items at all.
		if (!isAddMode && !isReadOnly) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Product productSelected = listOfProducts.get(info.position);
			// The group id is this fragment's hash code, so onContextItemSelected can tell its own
			// items from those of other fragments receiving the same callback.
			menu.add(this.hashCode(), R.id.grid_menu_delete_product, 0, R.string.delete_product);
			// The label shows the action that would flip the product's current state.
			menu.add(this.hashCode(), R.id.grid_menu_disable_product, 0, productSelected.isEnable() ? R.string.disable_product : R.string.enable_product);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = true;
		if (item.getGroupId() == this.hashCode()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			switch (item.getItemId()) {
			case R.id.grid_menu_delete_product:
				deleteProduct(info);
				break;
			case R.id.grid_menu_disable_product:
				disableProduct(info);
				break;
			default:
				consumed = super.onContextItemSelected(item);
			}
		} else {
			consumed = super.onContextItemSelected(item);
		}
		return consumed;
	}

	private void deleteProduct(AdapterView.AdapterContextMenuInfo info) {
		if (!isReadOnly) {
			Product productToDelete = listOfProducts.get(info.position);
			// The position is captured now, and the adapter drops that row only when the delete
			// succeeds.
			handler.deleteProductFromList(myList, productToDelete, deleteCallback(info.position));
			// Runs before the delete answers, so it redraws the unchanged grid; the removal shows
			// later from deleteCallback.
			gridAdapter.notifyDataSetChanged();
		}	
	}
	
	private void disableProduct(AdapterView.AdapterContextMenuInfo info) {
		if (!isReadOnly) {
			Product productToDisable = listOfProducts.get(info.position);
			// Flips the flag on the same object the adapter holds, so notifying redraws it at
			// once; updateProduct is given no callback, so a failed save is not reported here.
			productToDisable.setEnable(!productToDisable.isEnable());
			handler.updateProduct(myList, productToDisable);
			gridAdapter.notifyDataSetChanged();
			thirdPartyHandler.registerEvent("Products disabled");
		}
	}
	
	private Callback<Product> deleteCallback(final int position) {
		return new Callback<Product>() {
			@Override
			public void success(Product deletedElement) {
				gridAdapter.removeElement(position);
				gridAdapter.notifyDataSetChanged();
				// Hides the grid once the last product is gone, as success does for an empty load.
				if (gridAdapter.getCount() == 0) {
					myProductsGrid.setVisibility(View.INVISIBLE);
				}
				thirdPartyHandler.registerEvent("Products deleted");
			}
			
			@Override
			public void failure(WeldanorError error) {
				Log.e(TAG, "Error trying to delete a product from the list", error.getCause());
				thirdPartyHandler.registerError("MyListProductsActivity", "Error deleting product", error.getCause());
			}
		};
	}

	@Override
	public void success(List<Product> result) {
		// The load may answer after the fragment is detached, when there is no activity.
		if (getActivity() == null) return;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// An empty result hides the grid and keeps any previous adapter and listOfProducts
		// unchanged.
		if (result.size() > 0) {
			myProductsGrid.setVisibility(View.VISIBLE);
			configureGridAdapter(result);
			thirdPartyHandler.registerEvent("List of products loaded");
		} else {
			myProductsGrid.setVisibility(View.INVISIBLE);
		}
	}

	private void configureGridAdapter(List<Product> listOfProducts) {
		// Stores the shown list so context-menu positions and the adapter refer to the same
		// entries.
		this.listOfProducts = listOfProducts;
		// The adapter gets the same productsToAdd reference, so the toggles in
		// addOrRemoveElementAndToggleAddImage show after notifyDataSetChanged.
		gridAdapter = new MyListProductsGridAdapter(getActivity(), listOfProducts, productsToAdd, isAddMode, isReadOnly);
	    myProductsGrid.setAdapter(gridAdapter);
	    myProductsGrid.setOnItemClickListener(itemClickListener());
	    // Registered again on each reconfigure, which is how long presses reach
	    // onCreateContextMenu.
	    registerForContextMenu(myProductsGrid);
	}

	private AdapterView.OnItemClickListener itemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Product productSelected = (Product) parent.getItemAtPosition(position);
		    	// In read-only mode taps do nothing.
		    	if (isAddMode && !isReadOnly) {
		    		addOrRemoveElementAndToggleAddImage(view, productSelected);
		    	} else if (!isReadOnly) {
				    ProductInfoDialogFragment infoFragment = new ProductInfoDialogFragment();
				    Bundle arguments = new Bundle();
				    arguments.putParcelable("product_selected", productSelected);
				    arguments.putParcelable("mylist", myList);
				    infoFragment.setArguments(arguments);
				    // The dialog changes the product shown and saves it without waiting; on a change,
				    // dialogDismissed() redraws the grid, as disableProduct does.
				    infoFragment.setDismissListener(MyListProductsGridFragment.this);
				    FragmentManager fragmentManager = getSherlockActivity().getSupportFragmentManager();
				    infoFragment.show(fragmentManager, "product_info_dialog");
				}
		    }
		};
	}

	private void addOrRemoveElementAndToggleAddImage(View view, Product productSelected) {
		// The list id is set before the membership test, on both the add and the remove path.
		productSelected.setListId(myList.getId());
		if (productsToAdd.contains(productSelected)) {
			productsToAdd.remove(productSelected);
		} else {
			// Only products being added are stamped with today's dates and enabled.
			productSelected.setCreationAndUpdateDateToday();
			productSelected.setEnable(true);
			productsToAdd.add(productSelected);
		}
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void failure(WeldanorError error) {
		// The error is only logged; the grid is left as it was.
		if (getActivity() == null) return;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		Log.e(TAG, "Error trying to get product list");
	}

	@Override
	public void dialogDismissed() {
		// Also runs after the dialog, so changes it made to the product show without a reload.
		gridAdapter.notifyDataSetChanged();
	}
}
