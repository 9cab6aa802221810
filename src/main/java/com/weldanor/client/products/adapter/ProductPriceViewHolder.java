/*
 * Wraps one price row view and hands out its child views by resource id. Nothing is cached, so
 * each getter runs findViewById on every call; ProductInfoAdapter keeps one holder per row in the
 * view's tag.
 */
package com.weldanor.client.products.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

public class ProductPriceViewHolder {

    /**
     * Root of the inflated price row that every getter searches below; a child whose type differs
     * from the cast fails with a ClassCastException.
     */
    private final View convertView;

    public ProductPriceViewHolder(final View convertView) {
	this.convertView = convertView;
    }

    public NetworkCacheableImageView getStoreImage() {
	return (NetworkCacheableImageView) convertView.findViewById(R.id.product_store_price_store_image);
    }

    public ImageView getPriceEvolutionGraph() {
	return ((ImageView) convertView.findViewById(R.id.product_store_price_evolution_graph));
    }

    public TextView getPrice() {
	return ((TextView) convertView.findViewById(R.id.product_store_avg_price));
    }

    public ImageView getAddPriceImageView() {
	return ((ImageView) convertView.findViewById(R.id.product_info_add_price_image));
    }

    public ImageView getEmptySlot() {
	return ((ImageView) convertView.findViewById(R.id.product_store_empty_slot));
    }

    public TextView getAddPriceLabel() {
	return ((TextView) convertView.findViewById(R.id.product_store_add_price_label));
    }

    public FrameLayout getUserPriceLayer() {
	return ((FrameLayout) convertView.findViewById(R.id.product_store_your_price_layer));
    }

}
