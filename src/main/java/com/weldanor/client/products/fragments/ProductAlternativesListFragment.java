/*
 * Shows a list of products similar to the one passed in the "product" argument, and lets the user
 * jump to one of them. onCreate reads that product, then onViewCreated styles the list, turns on
 * the progress indicator and asks ProductsHandler for similar products asynchronously. On success
 * the callback builds a ProductAlternativesAdapter and installs a tap handler that closes the host
 * screen and opens ProductInfoActivity for the tapped product. On failure it hides the indicator,
 * logs the cause and reports it through ThirdPartyHandler. Both callbacks do nothing once the
 * fragment has lost its activity.
 */
package com.weldanor.client.products.fragments;

import android.content.Intent;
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
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.adapter.ProductAlternativesAdapter;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductSimilarResult;

/**
 * Fragment with logic related to showing list of similar products
 */
public class ProductAlternativesListFragment extends RoboSherlockListFragment {
    /**
     * Public, and used both as the log tag and as the tag passed to
     * ThirdPartyHandler.registerError.
     */
    public static final String TAG = ProductAlternativesListFragment.class.getSimpleName();
    @Inject
    private ProductsHandler productsHandler;
    @Inject
    private ThirdPartyHandler thirdPartyHandler;
    /**
     * Set in onCreate and read later by onViewCreated and the async callbacks, so it is in place
     * before the search starts.
     */
    private Product product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the presence of the "product" key is checked, so a fragment built without it fails
        // at creation rather than when the search runs.
        if (!getArguments().containsKey("product")) {
            throw new IllegalArgumentException("You MUST pass 'product' and 'search_term' as arguments");
        }

        product = getArguments().getParcelable("product");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero divider height together with a transparent divider drawable removes the visible
        // separators between rows.
        getListView().setDividerHeight(0);
        getListView().setDivider(getResources().getDrawable(R.drawable.transparent));
        // Turned on before the request starts, and turned off by whichever callback runs, provided
        // the fragment is still attached.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // Search for products similar to the current one

        productsHandler.searchSimilarProducts(product, new Callback<ProductSimilarResult>() {
            @Override
            public void success(ProductSimilarResult result) {
                // The result can arrive after the fragment has been detached, when getActivity()
                // returns null, so the result is dropped instead of touching a missing activity or
                // list.
                if (getActivity() == null) {
                    return;
                }
                thirdPartyHandler.registerEvent("Alternative list of products loaded");
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

                // The adapter receives the current product's brand together with the search
                // result.
                ProductAlternativesAdapter adapter = new ProductAlternativesAdapter(getActivity(),
                        product.getBrand(), result);
                setListAdapter(adapter);

                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Open the selected product, replacing the current screen
                        Intent similarProductInfo = new Intent(getActivity(), ProductInfoActivity.class);
                        // CLEAR_TOP removes any activities above an existing ProductInfoActivity
                        // in the task instead of stacking another copy on top.
                        similarProductInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The cast relies on the adapter returning Product objects for its rows.
                        Product selected = (Product) parent.getItemAtPosition(position);
                        similarProductInfo.putExtra("product", selected);
                        // The current screen is finished so Back from the new product screen does
                        // not return to this list. startActivity still works afterwards because
                        // finish only schedules the activity's destruction.
                        getActivity().finish();
                        startActivity(similarProductInfo);
                    }
                });
            }

            @Override
            public void failure(WeldanorError error) {
                // Same detachment guard as in success; a late failure is dropped without logging
                // or reporting.
                if (getActivity() == null) {
                    return;
                }
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                // Only the wrapped cause is logged and reported, not the WeldanorError itself.
                Log.e(TAG, "Error trying to get a list of alternative products", error.getCause());
                thirdPartyHandler.registerError(TAG, "Error trying to get a list of alternative " +
                        "products", error.getCause());
            }
        });
    }
}
