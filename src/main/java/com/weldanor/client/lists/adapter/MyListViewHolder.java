/*
 * Gives MyListsGridAdapter access to the views of one list cell: six product thumbnail slots, the
 * title, the average price text and the shared-list corner image. It keeps only the row view and
 * looks each child up by id with findViewById on every getter call. getProductView maps a
 * zero-based slot index to one of the six thumbnail getters, so callers can fill the slots in a
 * loop.
 */
package com.weldanor.client.lists.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

/**
 * Represents each list grid element.
 */
public class MyListViewHolder {

    private final View convertView;

    public MyListViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * Indexes 0 to 5 map to getProduct1 through getProduct6. Any other index matches no case and
     * returns null, so callers must stay within 0 to 5.
     */
    public NetworkCacheableImageView getProductView(int productImageInPosition) {
        NetworkCacheableImageView productImageView = null;
        switch (productImageInPosition) {
            case 0:
                productImageView = this.getProduct1();
                break;
            case 1:
                productImageView = this.getProduct2();
                break;
            case 2:
                productImageView = this.getProduct3();
                break;
            case 3:
                productImageView = this.getProduct4();
                break;
            case 4:
                productImageView = this.getProduct5();
                break;
            case 5:
                productImageView = this.getProduct6();
                break;
        }
        return productImageView;
    }

    public NetworkCacheableImageView getProduct1() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_1);
    }

    public NetworkCacheableImageView getProduct2() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_2);
    }

    public NetworkCacheableImageView getProduct3() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_3);
    }

    public NetworkCacheableImageView getProduct4() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_4);
    }

    public NetworkCacheableImageView getProduct5() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_5);
    }

    public NetworkCacheableImageView getProduct6() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.mylist_product_6);
    }

    public TextView getTitle() {
        return (TextView) convertView.findViewById(R.id.mylist_name);
    }

    public TextView getAverageListPrice() {
        return (TextView) convertView.findViewById(R.id.mylist_avg_price);
    }

    /**
     * The adapter switches this between visible and invisible to mark shared lists.
     */
    public ImageView getSharedListImage() {
        return (ImageView) convertView.findViewById(R.id.shared_corner_image);
    }
}
