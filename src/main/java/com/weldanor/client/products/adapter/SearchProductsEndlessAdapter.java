/*
 * Extends a search result list page by page by wrapping a SearchProductsResultAdapter. When the
 * end is reached, cacheInBackground fetches the next page through the handler, and
 * appendCachedData then copies that page's products onto the wrapped adapter's result. The
 * searchResult field starts as the same object the wrapped adapter shows and is replaced by each
 * fetched page, so the next offset comes from the latest page.
 */
package com.weldanor.client.products.adapter;

import android.support.v4.app.FragmentActivity;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.weldanor.client.R;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductSearchResult;

import java.util.ArrayList;

/**
 * Adapter that knows how to show products and promotions in an endless way.
 */
public class SearchProductsEndlessAdapter extends EndlessAdapter {

    private ProductsHandler handler;
    private ProductSearchResult searchResult;

    public SearchProductsEndlessAdapter(final FragmentActivity context, final ProductsHandler handler,
	    final ProductSearchResult searchResult, ArrayList<Product> listOfProductsToAdd, boolean addMode) {
	super(context, new SearchProductsResultAdapter(context, searchResult, listOfProductsToAdd, addMode),
		R.layout.loading_layout);
	this.handler = handler;
	this.searchResult = searchResult;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {

	boolean appending = true;

	// Starts are 1-based, so once the next offset passes the total results, no request is made
	// and an exception is thrown.
	if (this.searchResult.nextOffset() > this.searchResult.getTotalResults()) {
	    throw new Exception("No more appending");
	} else {

	    ProductSearchResult result = handler.searchProducts(this.searchResult.getSearchTerm(),
		    this.searchResult.nextOffset());

	    // The fetched page carries the search term forward so the next request can reuse it.
	    result.setSearchTerm(searchResult.getSearchTerm());

	    searchResult = result;

	}

	return appending;

    }

    @Override
    protected void appendCachedData() {
	SearchProductsResultAdapter wrapper = (SearchProductsResultAdapter) getWrappedAdapter();
	ProductSearchResult wrapperResults = wrapper.getSearchResult();

	// Only products are appended; promotions of later pages are not added.
	wrapperResults.getProducts().addAll(searchResult.getProducts());

    }

}
