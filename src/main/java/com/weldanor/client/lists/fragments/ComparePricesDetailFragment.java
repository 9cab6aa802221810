/*
 * Displays one store's price calculation for the user's list: the store image, the average price,
 * how many of the list's products the store carries, and how much cheaper or dearer the store is
 * than the average. onCreate reads the list, the full product list and the store calculation from
 * the arguments. onViewCreated fills the header views from them. onResume posts a task that marks
 * which list products the store has, stamps them with the store's price and embeds a products grid
 * as a child fragment. The three argument fields are set once in onCreate and read by every later
 * step.
 */
package com.weldanor.client.lists.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.stores.model.ProductInStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Shows in a nice way a store specific product list and its prices compared to the general average
 * 
 */
public class ComparePricesDetailFragment extends RoboSherlockFragment {

    @Inject
    private PreferencesHandler                              preferencesHandler;
    @InjectView(R.id.compare_prices_store_name)
    private NetworkCacheableImageView                       storeName;
    @InjectView(R.id.compare_prices_avg_price)
    private TextView                                        avgPrice;
    @InjectView(R.id.compare_prices_number_of_products)
    private TextView                                        numberOfProducts;
    @InjectView(R.id.compare_prices_saving)
    private TextView                                        pricesSaving;
    @Inject
    private ThirdPartyHandler                               thirdPartyHandler;

    /**
     * Calculation for the single store shown; it supplies the store id, the currency, the totals
     * and the store's own products.
     */
    private ProductsListCalculation                         storePrices;
    /**
     * Every product of the user's list, not only those the store sells; the merge changes these
     * objects' enable flag and max price in place.
     */
    private List<Product>                                   products;
    private MyList                                          myList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three arguments are read by onViewCreated and by the merge, so a missing one fails
        // here with a clear message rather than later on a null field.
        if (!getArguments().containsKey("mylist")
                || !getArguments().containsKey("products")
                || !getArguments().containsKey("store_prices")) {
            throw new IllegalArgumentException("You must pass 'mylist' and 'products' and 'store_prices' arguments to the fragment");
        }

        myList = getArguments().getParcelable("mylist");
        products = getArguments().getParcelableArrayList("products");
        storePrices = getArguments().getParcelable("store_prices");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.compare_prices_detail_layout, container, false);
        // The arrow inside the inflated layout is hidden here, so only the price header and the
        // grid container are visible.
        ImageView arrow = (ImageView) headerLayout.findViewById(R.id.compare_prices_arrow);
        arrow.setVisibility(View.GONE);

        return headerLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image URL is the stores statics base URL, then "/", then the store id.
        storeName.loadImage(preferencesHandler.getStoresStaticsUrl() + "/" + storePrices.getStoreId(), false);
        avgPrice.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(storePrices.getAveragePriceOfTheList(),
                storePrices.getCurrencyCode()));
        // The string gets the number of products the store has as its first argument and the size
        // of the whole list as its second.
        numberOfProducts.setText(String.format(getString(R.string.number_of_products), storePrices.getProducts().size(),
                products.size()));
        showSavings();
    }

    /*
     * Show if the price is cheaper or expensive from the average
     */
    private void showSavings() {
        // A negative or zero difference means the store total is at or below the average. Example:
        // price 8.50 and average 10.00 give -1.50, shown as a saving of 1.50 in the cheaper
        // colour; price 12.00 and average 10.00 give 2.00, shown as a loss in the expensive
        // colour.
        final double savings = storePrices.getPriceOfTheList() - storePrices.getAveragePriceOfTheList();
        if (savings <= 0) {
            pricesSaving.setText(String.format(getString(R.string.you_save),
                    NumberFormatUtils.formatNumberAsACurrencyWithSymbol(Math.abs(savings), storePrices.getCurrencyCode())));
            pricesSaving.setTextColor(getResources().getColor(R.color.price_cheaper_avg_color));
        } else {
            pricesSaving.setText(String.format(getString(R.string.you_lose),
                    NumberFormatUtils.formatNumberAsACurrencyWithSymbol(Math.abs(savings), storePrices.getCurrencyCode())));
            pricesSaving.setTextColor(getResources().getColor(R.color.price_expensive_avg_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
         * Add the products grid fragment in a later message of the main thread
         */
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The merge runs on every resume and updates the same product objects again, so
                // the grid always reflects the current storePrices.
                final ArrayList<Product> productListMerged = mergeStoreProductsAndProduct();

                MyListProductsGridFragment containerFragment = new MyListProductsGridFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("mylist", myList);
                arguments.putParcelableArrayList("list_to_show", productListMerged);
                arguments.putBoolean("add_mode", false);
                containerFragment.setArguments(arguments);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.compare_prices_products_pager, containerFragment);
                ft.commit();

                thirdPartyHandler.registerEvent("Compare prices detail fragment loaded");
            }
        });
    }

    /*
     * Merge the product list of the user with the products of the store that has the product already
     */
    private ArrayList<Product> mergeStoreProductsAndProduct() {
        // Every list product starts disabled and keyed by its product id. Each store product whose
        // generic id matches a key enables that product and sets its max price to the store price,
        // and store products with no match are ignored. Example: list products A, B and C with
        // store prices for A and C leave A and C enabled with those prices and B disabled.
        Map<String, Product> mapProducts = generateMapFromListOfProducts();

        for (ProductInStore storeProduct : storePrices.getProducts()) {
            if (mapProducts.containsKey(storeProduct.getGenericProductId())) {
                Product updateProduct = mapProducts.get(storeProduct.getGenericProductId());
                updateProduct.setEnable(true);
                updateProduct.setMaxPrice(storeProduct.getPrice());

                mapProducts.put(storeProduct.getGenericProductId(), updateProduct);
            }
        }

        // HashMap values come back in no defined order, so the grid order need not match the order
        // of the list.
        return new ArrayList<Product>(mapProducts.values());
    }

    /*
     * Generate a map from the products of the list
     */
    private Map<String, Product> generateMapFromListOfProducts() {
        Map<String, Product> mapOfProducts = new HashMap<String, Product>();

        for (Product product : products) {
            // Disabling first clears the flag left by an earlier merge; a later product with the
            // same id replaces the earlier one, so duplicates collapse into one entry.
            product.setEnable(false);
            mapOfProducts.put(product.getProductId(), product);
        }
        return mapOfProducts;
    }
}
