/*
 * Fills a grid with the user's lists; each cell shows the list's name, a price total, a shared
 * marker and up to six product thumbnails. getView reuses or inflates a cell and keeps a
 * MyListViewHolder in its tag. It then runs the title, price, shared-corner and thumbnail steps on
 * that holder, and the thumbnail step walks the six slots through getProductView. The items list
 * is held by reference, so removeElement changes the caller's list.
 */
package com.weldanor.client.lists.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductKind;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyListsGridAdapter extends BaseAdapter {

    private final Context context;
    public static final float SCALE_FACTOR = 0.35f;
    public static final int TRANSLATE_FACTOR = -15;
    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormater;
    private final List<MyList> items;

    public MyListsGridAdapter(Context context, List<MyList> items) {
        this.items = items;
        this.context = context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateFormater = new SimpleDateFormat(context.getResources().getString(R.string.list_date_format), Locale.getDefault());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyList getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the list's own id as the row id.
        return this.getItem(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyListViewHolder myListViewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mylist_element, parent, false);
            myListViewHolder = new MyListViewHolder(convertView);
            convertView.setTag(myListViewHolder);
        } else {
            myListViewHolder = (MyListViewHolder) convertView.getTag();
        }

        MyList item = items.get(position);

        myListViewHolder.getTitle().setText(item.getName());
        calculateAveragePriceOfList(myListViewHolder.getAverageListPrice(), item);
        setSharedCorner(myListViewHolder, item);

        loadProduct(myListViewHolder, item.getProducts());
        return convertView;
    }

    private void calculateAveragePriceOfList(TextView averagePriceView, MyList item) {
        // Adds up each product's unit price without dividing. Prices 2.00, 3.50 and 1.50 therefore
        // show 7.00, while an empty list or a zero total shows the no-average-price text.
        double avgPrice = 0;
        String currencyCode = "";
        for (Product product : item.getProducts()) {
            // The currency comes from the first product; if that code is empty, the next product's
            // code is tried, and once a code is set it is kept.
            if (currencyCode.length() == 0) {
                currencyCode = product.getCurrencyCode();
            }
            avgPrice += product.getPrice().doubleValue();
        }
        // Show average price if exists and > 0
        if (avgPrice > 0) {
            averagePriceView.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(avgPrice, currencyCode));
        } else {
            averagePriceView.setText(context.getString(R.string.no_average_price));
        }
    }

    private void setSharedCorner(MyListViewHolder myListViewHolder, MyList item) {
        if (item.isShared()) {
            myListViewHolder.getSharedListImage().setVisibility(View.VISIBLE);
        } else {
            myListViewHolder.getSharedListImage().setVisibility(View.INVISIBLE);
        }
    }

    private void loadProduct(MyListViewHolder myListViewHolder, List<Product> products) {
        int productImageInPosition = 0;
        // Every cell visits all six slots: slots with a product get its image and the rest are
        // cleared. A recycled cell therefore never keeps thumbnails from a list it showed before.
        // A list of 2 products fills slots 0 and 1 and clears 2 to 5, and products past the sixth
        // are not shown.
        while (productImageInPosition < 6) {
            NetworkCacheableImageView productImageView = myListViewHolder.getProductView(productImageInPosition);
            if (productImageInPosition < products.size()) {
                Product product = products.get(productImageInPosition);
                setImageInView(productImageView, product);
            } else {
                productImageView.setImageDrawable(null);
            }
            productImageInPosition++;
        }
    }

    private void setImageInView(NetworkCacheableImageView productImageView, Product product) {
        if (product.hasImage()) {
            // Local products store a file path in the image URL. A file that cannot be read or
            // decoded falls back to the generic product picture.
            if (product.isLocal()) {
                // Local product image is a file path, decode it
                Bitmap image = BitmapFactory.decodeFile(product.getImage().getUrl());

                if (image != null) {
                    productImageView.setImageBitmap(image);
                } else {
                    productImageView.setImageResource(R.drawable.generic_product);
                }
            } else {
                // Remote images load through the cacheable view with false as the flag, where the
                // product grid passes true.
                productImageView.loadImage(product.getImage().getUrl(), false);
            }
        } else {
            if (ProductKind.LOCAL.getId().equals(product.getKind())) {
                // Local product without image
                productImageView.setImageResource(R.drawable.generic_product);
            } else {
                // If product is global, and doesn't have image
                productImageView.setImageResource(R.drawable.product_square_nophoto);
            }
        }
    }

    /**
     * Keeps, in their original order, the products whose image and image URL are both non-null; an
     * empty input gives an empty result.
     */
    private List<Product> getProductsWithImages(List<Product> products) {
        List<Product> productsWithImages = new ArrayList<Product>();
        for (Product product : products) {
            if (product.getImage() != null
                    && product.getImage().getUrl() != null) {
                productsWithImages.add(product);
            }
        }
        return productsWithImages;
    }

    public void removeElement(int position) {
        // Removes from the caller's list without calling notifyDataSetChanged, so the grid redraws
        // the change only once that is called.
        items.remove(position);
    }
}
