/*
 * Gives the compare-prices adapter access to one row's child views. It keeps only the row view and
 * looks each child up by id with findViewById on every getter call rather than caching it.
 */
package com.weldanor.client.lists.adapter;

import android.view.View;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

/**
 * Represents each compare prices screen element.
 */
public class ComparePricesGroupHolder {

    private final View convertView;
    private TextView storeName;
    private TextView avgPrice;
    private TextView savings;
    private TextView numberOfProducts;

    public ComparePricesGroupHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * Returns the network image view that shows the store, cast from the view found by that id.
     */
    public NetworkCacheableImageView getStoreName() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.compare_prices_store_name);
    }

    public TextView getNumberOfProducts() {
        return (TextView) convertView.findViewById(R.id.compare_prices_number_of_products);
    }

    public TextView getAvgPrice() {
        return (TextView) convertView.findViewById(R.id.compare_prices_avg_price);
    }

    public TextView getSavings() {
        return (TextView) convertView.findViewById(R.id.compare_prices_saving);
    }
}
