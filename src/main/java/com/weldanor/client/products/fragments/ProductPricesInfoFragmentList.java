/*
 * Shows a product's prices in a list: prices the user entered for the product come first, followed
 * by the prices passed in as fragment arguments. The list is only built once the asynchronous
 * price-evolution request answers. showPrices gathers the prices and fires that request with the
 * fragment as callback, and success and failure both end in configureList, which installs the
 * adapter, the click listener and the context menu. Tapping the add row or a user price opens a
 * dialog whose dismissal calls showPrices again, and deleting a user price from the context menu
 * does the same, so every change reloads both prices and evolution.
 */
package com.weldanor.client.products.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.products.adapter.ProductInfoAdapter;
import com.weldanor.client.products.dialogs.AddPriceDialog;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductKind;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the prices of a product together with its prices
 * evolution.
 */
public class ProductPricesInfoFragmentList extends RoboSherlockListFragment implements
	Callback<List<StoreProductPriceEvolution>> {

    public static final String TAG = ProductPricesInfoFragmentList.class.getSimpleName();

    @Inject
    private ProductsHandler productsHandler;

    /**
     * Combined list handed to the adapter; showPrices replaces it on each reload, user prices
     * first.
     */
    private List<Price> productPrices;

    /**
     * Prices passed through the 'product_prices' argument; never changed here and appended after
     * the user prices on every reload.
     */
    private List<Price> originalProductPrices;

    private Product product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Both arguments are required; missing either fails at creation rather than with a null later
	// in showPrices.
	if (!getArguments().containsKey("product_prices") || !getArguments().containsKey("product")) {
	    throw new IllegalArgumentException("Yoy MUST pass 'product_prices' and 'product' as a fragment argument");
	} else {
	    originalProductPrices = getArguments().getParcelableArrayList("product_prices");
	    product = getArguments().getParcelable("product");
	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	// Dividers stay hidden until the data arrives; configureList later switches to a one-pixel
	// grey divider.
	getListView().setDividerHeight(0);
	getListView().setDivider(getResources().getDrawable(R.drawable.transparent));
	showPrices();
    }

    /**
     * Show the product prices
     */
    private void showPrices() {
	// The list is rebuilt on every call, so refreshing after a dialog or a delete never duplicates
	// rows. User prices come first and the passed prices follow.
	productPrices = new ArrayList<Price>();
	List<Price> userPrices = productsHandler.getUserPrices(product.getProductId());
	productPrices.addAll(userPrices);
	productPrices.addAll(originalProductPrices);
	// The answer arrives through success or failure, and the adapter is only set there, so the
	// list stays empty until the request ends.
	productsHandler.productPricesEvolution(ProductKind.GENERIC.getId(), product.getProductId(), this);
    }

    @Override
    public void success(List<StoreProductPriceEvolution> response) {
	// getActivity() is null once the fragment is detached, so a late response is dropped. An empty
	// response still builds the list, without evolution data, and sets the no-results text.
	if (getActivity() != null && response.size() > 0) {
	    configureList(response);
	} else if (getActivity() != null && response.size() == 0) {
	    configureList(null);
	    setEmptyText(getString(R.string.no_results));
	}
    }

    @Override
    public void failure(WeldanorError error) {
	Log.e(TAG, "Error trying to get prices evolution", error.getCause());
	// On failure the prices are still shown, only without the evolution.
	if (getActivity() != null) {
	    configureList(null);
	}
    }

    /**
     * Configure the List so it shows the product prices evolution
     * 
     * @param response
     *            List<StoreProductPriceEvolution> with the prices evolution.
     */
    private void configureList(List<StoreProductPriceEvolution> response) {
	try {
	    ProductInfoAdapter productInfoAdapter = null;
	    // A non-null response picks the adapter that also takes the evolution data, while null
	    // picks the one without it. A product with no price passes 0.0 as its reference price.
	    if (response != null) {
		productInfoAdapter = new ProductInfoAdapter(getActivity(),
			product.getPrice() != null ? product.getPrice().doubleValue() : 0.0, productPrices, response);
	    } else {
		productInfoAdapter = new ProductInfoAdapter(getActivity(),
			product.getPrice() != null ? product.getPrice().doubleValue() : 0.0, productPrices);
	    }
	    // setOnItemClickListener replaces any earlier listener, so repeated calls after each
	    // reload do not stack handlers.
	    getListView().setOnItemClickListener(itemClickListener());
	    registerForContextMenu(getListView());
	    setListAdapter(productInfoAdapter);
	    getListView().setBackgroundColor(getResources().getColor(android.R.color.white));
	    getListView().setCacheColorHint(getResources().getColor(android.R.color.transparent));
	    ColorDrawable dr = new ColorDrawable(getResources().getColor(R.color.grey_light));
	    getListView().setDivider(dr);
	    getListView().setDividerHeight(1);

	} catch (Exception e) {
	    // Any exception while building or styling the list is only logged, so it does not crash
	    // the screen.
	    Log.e(TAG, "Error trying to configure the prices list", e);
	}
    }

    /**
     * Listener for the click of an item in the list
     * 
     * @return OnItemClickListener
     */
    private AdapterView.OnItemClickListener itemClickListener() {
	return new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Price price = (Price) parent.getItemAtPosition(position);
		// A price of exactly -1.0 marks the row that adds a new price, which opens the dialog with
		// no price to edit. The null check keeps rows without a price from failing on doubleValue.
		if (price.getPrice() != null && price.getPrice().doubleValue() == -1.0) {
		    // Add price by the user

		    AddPriceDialog d = new AddPriceDialog(getSherlockActivity(), productsHandler,
			    product.getProductId());
		    d.show();
		    // The list reloads on dismissal whether the dialog saved a price or was cancelled.
		    d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			    showPrices();

			}
		    });

		    return;
		} else if (price.getKind() != null && price.getKind().equals("user")) {
		    // Update a user price

		    AddPriceDialog d = new AddPriceDialog(getSherlockActivity(), productsHandler,
			    product.getProductId(), price);
		    // Passing the price makes the dialog edit this user price instead of adding one;
		    // dismissal reloads the list as for a new price.
		    d.show();
		    d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			    showPrices();

			}
		    });
		    return;

		} else if (price.getKind() != null && !TextUtils.isEmpty(price.getLink())) {
		    // Any other price with a kind and a non-empty link opens that link in whatever app
		    // handles ACTION_VIEW. Rows matching none of the branches do nothing.
		    Intent linkLoadingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(price.getLink()));
		    startActivity(linkLoadingIntent);
		}
	    }
	};
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	Price priceSelected = (Price) getListAdapter().getItem(info.position);
	// Only user prices get the delete entry, so long-pressing any other row adds nothing from this
	// fragment.
	if ("user".equals(priceSelected.getKind())) {
	    // The group id is this fragment's hashCode, which lets onContextItemSelected tell its own
	    // items from those added by other fragments.
	    menu.add(this.hashCode(), R.id.delete_price, 0, R.string.delete_price);
	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	boolean itemSelected = false;
	// Items from any other group are passed to super so their owners can handle them.
	if (item.getGroupId() == this.hashCode()) {
	    itemSelected = true;
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	    case R.id.delete_price:
		Price priceToDelete = (Price) getListAdapter().getItem(info.position);
		if (priceToDelete.getKind().equals("user")) {
		    productsHandler.deleteProductPrice(priceToDelete);
		    // Reload after deleting so the removed row disappears and the evolution is fetched
		    // again.
		    showPrices();
		}
		break;
	    default:
		itemSelected = super.onContextItemSelected(item);
		break;
	    }
	} else {
	    itemSelected = super.onContextItemSelected(item);
	}
	return itemSelected;
    }
}
