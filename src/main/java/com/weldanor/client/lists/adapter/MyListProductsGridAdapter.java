/*
 * Fills a grid with the products of one list; each cell shows the product's name, quantity, price
 * and image, plus an add toggle in add mode. getView sorts the items list with ProductComparator
 * on every call, then reuses or inflates a cell and keeps a MyListProductViewHolder in its tag.
 * fillProductValues then runs the quantity, price, image and add-mode steps on that cell in turn.
 * Two flags fixed at construction, addMode and readOnlyMode, decide how price and quantity are
 * shown. Both lists are held by reference, so removeElement and outside changes to productsToAdd
 * appear on the next redraw.
 */
package com.weldanor.client.lists.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.utils.StringUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.products.adapter.ProductComparator;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductKind;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyListProductsGridAdapter extends BaseAdapter {
    public static final String TAG = MyListProductsGridAdapter.class.getSimpleName();
    /**
     * Products the user has picked in add mode. setAddModeImage checks membership with contains,
     * so matching depends on Product.equals.
     */
    private final ArrayList<Product> productsToAdd;
    private final SimpleDateFormat dateFormater;
    private final boolean addMode;
    private final boolean readOnlyMode;
    private final Context context;
    private final LayoutInflater inflater;
    private final List<Product> items;

    public MyListProductsGridAdapter(Context context, List<Product> items, ArrayList<Product> productsToAdd,
                                     boolean addMode, boolean isReadOnly) {
        this.items = items;
        this.productsToAdd = productsToAdd;
        this.context = context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateFormater = new SimpleDateFormat(context.getResources().getString(R.string.list_date_format), Locale.getDefault());
        this.addMode = addMode;
        this.readOnlyMode = isReadOnly;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Product getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the product's local id, so each id follows its product even after the list is
        // re-sorted.
        return this.getItem(i).getLocal_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyListProductViewHolder myListProductsViewHolder = null;
        // The sort runs before the position is read, so position refers to the sorted order.
        // getItem and getItemId read the same list and match that order once any getView call has
        // sorted it.
        Collections.sort(items, new ProductComparator());

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mylist_product_element, parent, false);
            myListProductsViewHolder = new MyListProductViewHolder(convertView);
            convertView.setTag(myListProductsViewHolder);
        } else {
            myListProductsViewHolder = (MyListProductViewHolder) convertView.getTag();
        }

        fillProductValues(position, myListProductsViewHolder);

        return convertView;
    }

    private void fillProductValues(int position, MyListProductViewHolder myListProductsViewHolder) {
        Product product = items.get(position);
        myListProductsViewHolder.getName().setText(StringUtils.capitalizeFirstLetter(product.getName()));

        setProductQuantity(myListProductsViewHolder, product);
        setPriceForElement(myListProductsViewHolder, product);

        loadProductImage(myListProductsViewHolder.getProductImage(), product);

        // Outside add mode the add image view is not touched here.
        if (addMode) {
            setAddModeImage(myListProductsViewHolder.getAddMode(), product);
        }
    }

    private void setProductQuantity(MyListProductViewHolder myListProductsViewHolder, Product product) {
        // A quantity of 3 with unit "kg" shows "3 kg". A quantity of 1 or less clears the text and
        // hides the view but keeps its space. In add mode the quantity view is left as is and the
        // add image is made visible instead.
        if (product.getQuantity() > 1 && !addMode) {
            myListProductsViewHolder.getQuantity().setText(String.valueOf(product.getQuantity()) + " " + product.getQuantityUnit());
            myListProductsViewHolder.getQuantity().setVisibility(View.VISIBLE);
        } else if (product.getQuantity() <= 1 && !addMode) {
            myListProductsViewHolder.getQuantity().setText("");
            myListProductsViewHolder.getQuantity().setVisibility(View.INVISIBLE);
        } else if (addMode) {
            myListProductsViewHolder.getAddMode().setVisibility(View.VISIBLE);
        }
    }

    private void setPriceForElement(MyListProductViewHolder myListProductsViewHolder, Product product) {

        // Reset first because rows are recycled. Only the branches below that need the layer or
        // a price colour turn them back on.
        myListProductsViewHolder.getDisableLayer().setVisibility(View.GONE);
        myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_background);
        // Branch order matters because the disabled cases are checked first. Only enabled
        // products, or disabled ones in add mode outside read-only mode, reach the max-price and
        // price branches.
        if (!product.isEnable() && readOnlyMode) { // if product is unavailable and isReadOnly, show unavailable message
            myListProductsViewHolder.getPrice().setText(context.getString(R.string.unavailable));
            myListProductsViewHolder.getDisableLayer().setVisibility(View.VISIBLE);
            // Clearing the drawable leaves the layer visible but without an image of its own.
            myListProductsViewHolder.getDisableLayer().setImageDrawable(null);
            myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_background);
        } else if (!product.isEnable() && !readOnlyMode && !addMode) { // if product is unavailable, show price under the disable layer
            if (product.getPrice() != null && product.getPrice().doubleValue() > 0) {
                // The unit price is multiplied by the quantity, so 2.50 times 3 gives 7.50.
                double totalPrice = product.getPrice().doubleValue() * product.getQuantity();
                myListProductsViewHolder.getPrice().setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(totalPrice, product.getCurrencyCode()));
            } else {
                myListProductsViewHolder.getPrice().setText(context.getString(R.string.no_price));
            }
            myListProductsViewHolder.getDisableLayer().setVisibility(View.VISIBLE);
            myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_background);
        } else if (product.getMaxPrice() != null && product.getMaxPrice().doubleValue() > 0) {
            // The max price is shown as is, not multiplied by the quantity. Its background colour
            // then comes from comparing it with the unit price.
            double totalPrice = product.getMaxPrice().doubleValue();
            myListProductsViewHolder.getPrice().setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(totalPrice, product.getCurrencyCode()));
            changePriceColorBackground(myListProductsViewHolder, product);
        } else if (product.getPrice() != null && product.getPrice().doubleValue() > 0) {
            // Reached only when the max price is null or not positive.
            double totalPrice = product.getPrice().doubleValue() * product.getQuantity();
            myListProductsViewHolder.getPrice().setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(totalPrice, product.getCurrencyCode()));
        } else {
            // Here the product has neither a positive max price nor a positive price.
            myListProductsViewHolder.getDisableLayer().setVisibility(View.INVISIBLE);
            myListProductsViewHolder.getPrice().setText(context.getString(R.string.no_price));
        }
    }

    /**
     * Callers reach this only with a non-null, positive max price. When the regular price is null
     * or not positive, the cell keeps the default background set in setPriceForElement.
     */
    private void changePriceColorBackground(MyListProductViewHolder myListProductsViewHolder, Product product) {
        if (product.getPrice() != null && product.getPrice().doubleValue() > 0) {
            // if price is lower than max price, show expensive background
            if (product.getMaxPrice().doubleValue() > product.getPrice().doubleValue()) {
                // With max price 5 and price 4 this picks the expensive background. Max 3 with
                // price 4 picks the cheaper one, and equal values keep the default.
                myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_expensive_background);
            }
            // if price is higher than max price, show cheaper background
            else if (product.getMaxPrice().doubleValue() < product.getPrice().doubleValue()) {
                myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_cheaper_background);
            } else {
                // default background
                myListProductsViewHolder.getPrice().setBackgroundResource(R.drawable.mylist_product_price_background);
            }
        }
    }

    private void loadProductImage(NetworkCacheableImageView productImage, Product product) {
        if (product.hasImage()) {

            // Local products store a file path in the image URL. decodeFile returns null when that
            // file cannot be read or decoded, which falls back to the generic product picture.
            if (ProductKind.LOCAL.getId().equals(product.getKind())) {
                // Local product image is a file path, decode it
                Bitmap image = BitmapFactory.decodeFile(product.getImage().getUrl());

                if (image != null) {
                    productImage.setImageBitmap(image);
                } else {
                    productImage.setImageResource(R.drawable.generic_product);
                }
            } else {
                // Products of any other kind load from the network through the cacheable view,
                // with true as the flag.
                productImage.loadImage(product.getImage().getUrl(), true);
            }
        } else {
            if (ProductKind.LOCAL.getId().equals(product.getKind())) {
                // Local product without image
                productImage.setImageResource(R.drawable.generic_product);
            } else {
                // If product is global, and doesn't have image
                productImage.setImageResource(R.drawable.product_square_nophoto);
            }
        }
    }

    private void setAddModeImage(ImageView addMode, Product product) {
        // Selected products get the "added" background and icon, and all others get the plain add
        // pair. Setting both cases also resets recycled cells.
        if (productsToAdd.contains(product)) {
            addMode.setBackgroundResource(R.drawable.add_products_background_selected);
            addMode.setImageResource(R.drawable.ic_added);
        } else {
            addMode.setBackgroundResource(R.drawable.add_products_background);
            addMode.setImageResource(R.drawable.ic_add);
        }
    }

    /**
     * Removes from the shared items list without calling notifyDataSetChanged, so the grid shows
     * the change only after that is called. List.remove throws IndexOutOfBoundsException for a
     * position outside the list.
     */
    public void removeElement(int position) {
        items.remove(position);
    }
}
