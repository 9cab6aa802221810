/*
 * Gives access by resource id to the children of a search result row, running findViewById on
 * every call. The adapters that inflate this layout keep one holder in each row's tag.
 */
package com.weldanor.client.products.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

/**
 * View holder for the items of the search list.
 */
public class SearchResultToAddProductViewHolder {

    private View convertView;

    public SearchResultToAddProductViewHolder(final View convertView) {
	this.convertView = convertView;
    }

    public NetworkCacheableImageView getProductImage() {
	return (NetworkCacheableImageView) convertView.findViewById(R.id.search_result_product_image);
    }

    public TextView getProductName() {
	return ((TextView) convertView.findViewById(R.id.search_result_product_name));
    }

    public ImageView getAddedImage() {
	return ((ImageView) convertView.findViewById(R.id.search_result_added_image));
    }

    public ImageView getPromoImage() {
	return ((ImageView) convertView.findViewById(R.id.search_result_promo_image));
    }

    /**
     * Bound by ProductAlternativesAdapter; SearchProductsResultAdapter does not set this view.
     */
    public TextView getPrice() {
	return ((TextView) convertView.findViewById(R.id.search_result_price));
    }

}
