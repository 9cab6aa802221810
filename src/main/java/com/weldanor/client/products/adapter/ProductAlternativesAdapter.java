/*
 * Feeds a list view with the products held in a similar-products result, binding each row's name,
 * image and formatted price into the search result row layout. Rows are recycled through a
 * SearchResultToAddProductViewHolder kept in the view tag, so every bind sets each field it uses,
 * including the hidden added mark.
 */
package com.weldanor.client.products.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductSimilarResult;

public class ProductAlternativesAdapter extends BaseAdapter {

    private final Context context;
    private final ProductSimilarResult similarProducts;
    private final LayoutInflater inflater;
    private final String brand;

    public ProductAlternativesAdapter(final Context context, final String brand,
	    final ProductSimilarResult similarProducts) {
	this.context = context;
	this.similarProducts = similarProducts;
	this.brand = brand;
	this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	return this.similarProducts.getSimilarProducts().getProducts().size();
    }

    @Override
    public Product getItem(final int position) {
	return this.similarProducts.getSimilarProducts().getProducts().get(position);
    }

    /**
     * Ids come from the hash of the product id, and hasStableIds below declares them stable for a
     * given item.
     */
    @Override
    public long getItemId(final int position) {
	return getItem(position).getProductId().hashCode();
    }

    @Override
    public boolean hasStableIds() {
	return true;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
	View viewToUse = convertView;
	SearchResultToAddProductViewHolder holder;

	// A fresh row is inflated only when no recycled view is passed in; the holder is stored as the
	// tag so later binds reuse it.
	if (viewToUse == null) {
	    viewToUse = this.inflater.inflate(R.layout.search_result_element_layout, parent, false);
	    holder = new SearchResultToAddProductViewHolder(viewToUse);
	    viewToUse.setTag(holder);
	} else {
	    holder = (SearchResultToAddProductViewHolder) viewToUse.getTag();
	}

	final Product product = getItem(position);
	holder.getProductName().setText(product.getName());
	if (product.getImage() != null) {
	    String url = product.getImage().getUrl();

	    holder.getProductImage().loadImage(url, false);
	} else {
	    // A recycled row would otherwise keep another product's image.
	    holder.getProductImage().setImageResource(R.drawable.product_square_nophoto);
	}

	// This list has no add mode, so the added mark is hidden on every row.
	holder.getAddedImage().setVisibility(View.GONE);

	// A product with no price hides the price view, so a recycled row does not keep another
	// product's amount.
	if (product.getPrice() != null) {
	    holder.getPrice().setVisibility(View.VISIBLE);
	    holder.getPrice().setText(
		    NumberFormatUtils.formatNumberAsACurrencyWithSymbol(product.getPrice().doubleValue(),
			    product.getCurrencyCode()));
	} else {
	    holder.getPrice().setVisibility(View.GONE);
	}

	return viewToUse;

    }

}
