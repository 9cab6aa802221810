/*
 * Holds the child views of one product cell in a list's product grid. They are looked up once in
 * the constructor, so MyListProductsGridAdapter can refill a recycled cell without repeating
 * findViewById; the getters only return those stored references.
 */
package com.weldanor.client.lists.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

/**
 * Represents each products's list screen elements.
 */
public class MyListProductViewHolder {
    private final NetworkCacheableImageView productImage;
    private final TextView name;
    private final TextView price;
    private final TextView quantity;
    private final ImageView addMode;
    private final ImageView disableLayer;

    /**
     * findViewById returns null for an id the passed view does not contain, which leaves the
     * matching field null.
     */
    public MyListProductViewHolder(View convertView) {
        this.productImage = (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_image);
        this.name = (TextView) convertView.findViewById(R.id.mylist_product_name);
        this.price = (TextView) convertView.findViewById(R.id.mylist_product_price);
        this.quantity = (TextView) convertView.findViewById(R.id.mylist_product_quantity);
        // The adapter shows and styles this view only in add mode.
        this.addMode = (ImageView) convertView.findViewById(R.id.mylist_product_add);
        // An overlay that the adapter shows over products that are not enabled.
        this.disableLayer = (ImageView) convertView.findViewById(R.id.mylist_product_disable_layer);
    }

    public NetworkCacheableImageView getProductImage() {
        return productImage;
    }

    public TextView getName() {
        return name;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getQuantity() {
        return quantity;
    }

    public ImageView getAddMode() {
        return addMode;
    }

    public ImageView getDisableLayer() {
        return disableLayer;
    }
}
