/*
 * Shows a search result as one list, promotions first and products after them, both in the same
 * row layout. Positions below the promotion count map straight to promotions, and the rest are
 * shifted down by that count into the product list, which SearchProductsEndlessAdapter grows in
 * place. In add mode each product row shows whether it is already among the caller's added
 * products; otherwise the mark is hidden.
 */
package com.weldanor.client.products.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductKind;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.Promotion;

import java.util.ArrayList;

/**
 * Knows how to fill the result list.
 */
public class SearchProductsResultAdapter extends BaseAdapter {

    private final Context context;
    private final ProductSearchResult searchResult;
    private final LayoutInflater inflater;
    /**
     * May be null, in which case every product in add mode shows the plain add image.
     */
    private ArrayList<Product> listProductsAdded;
    private final boolean addMode;
    /**
     * Counted once at construction; getItem and getView use it to split positions between
     * promotions and products.
     */
    private final int numberOfPromotions;

    public SearchProductsResultAdapter(final Context context, final ProductSearchResult searchResult,
	    final ArrayList<Product> listProductsAdded, boolean addMode) {
	this.context = context;
	this.searchResult = searchResult;
	this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.listProductsAdded = listProductsAdded;
	this.addMode = addMode;
	this.numberOfPromotions = searchResult.getPromotions().size();
    }

    @Override
    public int getCount() {
	return this.searchResult.numberOfProductsAndPromotions();
    }

    @Override
    public Object getItem(final int position) {
	Object item = null;
	// Example: with 2 promotions, positions 0 and 1 are promotions, position 2 is product 0 and
	// position 5 is product 3.
	if (position < this.numberOfPromotions) {
	    item = this.searchResult.getPromotions().get(position);
	} else {
	    item = this.searchResult.getProducts().get(position - this.numberOfPromotions);
	}
	return item;
    }

    @Override
    public long getItemId(final int position) {
	return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

	// Both row kinds inflate the same layout and holder, so a view recycled from one kind suits
	// the other; each kind resets the promo and added images it does not use.
	View viewToUse = null;

	// We check if we have to show a promotion or a product.
	if (position < this.numberOfPromotions) {

	    viewToUse = showPromotion(position, convertView, parent);

	} else {

	    viewToUse = showProductResult(position, convertView, parent);
	}

	return viewToUse;

    }

    private View showPromotion(final int position, final View convertView, final ViewGroup parent) {

	View viewToUse = convertView;
	SearchResultToAddProductViewHolder viewHolder;
	if (viewToUse == null) {
	    viewToUse = this.inflater.inflate(R.layout.search_result_element_layout, parent, false);
	    viewHolder = new SearchResultToAddProductViewHolder(viewToUse);
	    viewToUse.setTag(viewHolder);

	} else {
	    viewHolder = (SearchResultToAddProductViewHolder) viewToUse.getTag();
	}

	final Promotion promotion = (Promotion) getItem(position);
	// An empty URL is treated like a missing image and shows the placeholder.
	if (promotion.getImage() != null && !TextUtils.isEmpty(promotion.getImage().getUrl())) {
	    viewHolder.getProductImage().loadImage(promotion.getImage().getUrl(), false);
	} else {
	    viewHolder.getProductImage().setImageResource(R.drawable.product_square_nophoto);
	}

	viewHolder.getProductName().setText(promotion.getTitle());
	viewHolder.getAddedImage().setVisibility(View.GONE);
	// The promo badge marks this row as a promotion; product rows hide it again in
	// showAddOptionOrNot.
	viewHolder.getPromoImage().setVisibility(View.VISIBLE);

	return viewToUse;
    }

    private View showProductResult(final int position, final View convertView, final ViewGroup parent) {
	View viewToUse = convertView;
	SearchResultToAddProductViewHolder viewHolder;
	if (viewToUse == null) {
	    viewToUse = this.inflater.inflate(R.layout.search_result_element_layout, parent, false);
	    viewHolder = new SearchResultToAddProductViewHolder(viewToUse);

	    viewToUse.setTag(viewHolder);

	} else {
	    viewHolder = (SearchResultToAddProductViewHolder) viewToUse.getTag();
	}

	final Product product = (Product) getItem(position);
	viewHolder.getProductName().setText(product.getName());
	loadImageFromProduct(viewHolder, product);

	// Hides the promo badge and sets the added mark, both of which a recycled promotion row would
	// otherwise keep.
	showAddOptionOrNot(viewHolder, product);

	return viewToUse;
    }

    private void showAddOptionOrNot(SearchResultToAddProductViewHolder viewHolder, Product product) {
	viewHolder.getPromoImage().setVisibility(View.GONE);

	if (this.addMode) {
	    // If we are in add mode, we put the add image in the right place
	    configureAddImageOnAddMode(viewHolder, product);
	    viewHolder.getAddedImage().setVisibility(View.VISIBLE);
	} else {
	    // If we are not in add mode, we DO NOT show anything
	    viewHolder.getAddedImage().setVisibility(View.GONE);
	}

    }

    private void loadImageFromProduct(SearchResultToAddProductViewHolder viewHolder, Product product) {
	// A product with an image loads it; otherwise local products get the generic picture and all
	// others the no-photo placeholder. getKind() is dereferenced, so an imageless product needs a
	// non-null kind.
	if (product.hasImage()) {
	    viewHolder.getProductImage().loadImage(product.getImage().getUrl(), false);
	} else if (product.getKind().equals(ProductKind.LOCAL.getId()) && !product.hasImage()) {
	    viewHolder.getProductImage().setImageResource(R.drawable.generic_product);
	} else {
	    viewHolder.getProductImage().setImageResource(R.drawable.product_square_nophoto);
	}
    }

    private void configureAddImageOnAddMode(final SearchResultToAddProductViewHolder viewHolder, final Product product) {
	// If the product is on the list of the products added, we put the mark
	if (this.listProductsAdded != null && this.listProductsAdded.contains(product)) {
	    viewHolder.getAddedImage().setImageResource(R.drawable.ic_added);
	    viewHolder.getAddedImage().setBackgroundResource(R.drawable.add_products_background_selected);

	} else {
	    // If it doesn't, we put the add image
	    viewHolder.getAddedImage().setImageResource(R.drawable.ic_add);
	    viewHolder.getAddedImage().setBackgroundResource(R.drawable.add_products_background);
	}
    }

    /**
     * Returns the same object this adapter reads, so appending to its product list changes what
     * the list shows; SearchProductsEndlessAdapter relies on that.
     */
    public ProductSearchResult getSearchResult() {
	return searchResult;
    }

}
