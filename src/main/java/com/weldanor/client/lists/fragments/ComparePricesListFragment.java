/*
 * Lists, for each store, the price of the products of a user's list and opens a store's detail
 * view on tap. onCreate reads the list from the arguments and starts an asynchronous product load
 * with this fragment as the callback. success then asks the lists handler to price those products
 * in each store and fills the list adapter with the results. A tap on a row builds a
 * ComparePricesDetailFragment from that row's calculation, the list and the loaded products, and
 * replaces the compare prices layout with it while keeping this list on the back stack.
 */
package com.weldanor.client.lists.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.lists.activities.ComparePricesActivity;
import com.weldanor.client.lists.adapter.ComparePricesAdapter;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the prices of the products of a {@link MyList} in each store.
 */
public class ComparePricesListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener,
        Callback<List<Product>> {

    public static final String TAG = ComparePricesActivity.class.getSimpleName();

    @Inject
    private ListProductsHandler listProductsHandler;
    @Inject
    private ListsHandler        listHandler;
    @Inject
    private ThirdPartyHandler   thirdPartyHandler;

    private MyList              myList;
    /* This products are all the list, not the products of the store */
    private List<Product>       products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getArguments().containsKey("mylist")) {
            throw new IllegalArgumentException("You MUST pass 'mylist' argument to the fragment");
        }

        myList = getArguments().getParcelable("mylist");
        // The result arrives in success or failure below; the products field stays unset until a
        // non-empty load succeeds.
        listProductsHandler.getProducts(myList.getId(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached on resume because the list view exists only once the fragment's
        // view has been created.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void success(final List<Product> products) {
        // Callbacks can arrive after the fragment is detached, so each branch checks for an
        // activity before touching the adapter. An empty product list skips the price calculation
        // and shows an adapter with no store prices.
        if (getActivity() != null && products.size() > 0) {
            this.products = products;
            listHandler.calculateStorePrices(products, new Callback<List<ProductsListCalculation>>() {

                @Override
                public void success(List<ProductsListCalculation> pricesPerStore) {
                    if (getActivity() != null) {
                        // The adapter receives both the products and one calculation per store.
                        final ComparePricesAdapter comparePricesAdapter = new ComparePricesAdapter(getActivity(), products,
                                pricesPerStore);
                        setListAdapter(comparePricesAdapter);
                    }
                }

                @Override
                public void failure(WeldanorError error) {
                    Log.e(TAG, "Error trying to get the products in the list", error.getCause());
                    thirdPartyHandler.registerError(ComparePricesListFragment.class.getSimpleName(),
                            "Error trying to get the store prices", error.getCause());
                }
            });
        } else if (getActivity() != null) {
            final ComparePricesAdapter comparePricesAdapter = new ComparePricesAdapter(getActivity(), products,
                    new ArrayList<ProductsListCalculation>());
            setListAdapter(comparePricesAdapter);
        }
    }

    @Override
    public void failure(WeldanorError error) {
        Log.e(TAG, "Error trying to get the products in the list", error.getCause());
        thirdPartyHandler.registerError(ComparePricesListFragment.class.getSimpleName(), "Error trying to get the products in the list",
                error.getCause());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows hold ProductsListCalculation items, so this cast depends on the adapter returning
        // those.
        final ProductsListCalculation storePrices = (ProductsListCalculation) parent.getItemAtPosition(position);
        final ComparePricesDetailFragment detailFragment = generateDetailFragment(storePrices);

        final FragmentTransaction beginTransaction = getSherlockActivity().getSupportFragmentManager().beginTransaction();
        // Added to the back stack so the back key returns from the detail view to this list.
        beginTransaction.addToBackStack(null);
        beginTransaction.replace(R.id.compare_prices_layout, detailFragment, "compare_prices_detail_fragment");
        beginTransaction.commit();
    }

    private ComparePricesDetailFragment generateDetailFragment(final ProductsListCalculation storePrices) {
        final ComparePricesDetailFragment detailFragment = new ComparePricesDetailFragment();
        final Bundle detailArguments = new Bundle();
        detailArguments.putParcelable("mylist", myList);
        detailArguments.putParcelable("store_prices", storePrices);
        // Wrapped in an ArrayList because the bundle only accepts that type for parcelable lists.
        detailArguments.putParcelableArrayList("products", new ArrayList<Product>(products));

        detailFragment.setArguments(detailArguments);

        return detailFragment;
    }
}
