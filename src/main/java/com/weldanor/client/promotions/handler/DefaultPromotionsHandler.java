/*
 * Fetches promotions for a keyword by running a product search through the products handler and
 * passing on the promotions attached to the search result. The callback always gets a list on
 * success, never null. Search failures are forwarded to the same callback unchanged.
 */
package com.weldanor.client.promotions.handler;

import android.content.Context;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.Promotion;

import java.util.ArrayList;
import java.util.List;

public class DefaultPromotionsHandler implements PromotionsHandler {

	private final Context context;
	
	@Inject
	private ProductsHandler productsHandler;
	
	@Inject
	public DefaultPromotionsHandler(Context context) {
		this.context = context;
	}

	@Override
	public void getPromotions(String keyword, final Callback<List<Promotion>> callback) {
		
		// Promotions are taken from the product search results for the keyword
		productsHandler.searchProducts(keyword, 1, new Callback<ProductSearchResult>() {
			@Override
			public void success(ProductSearchResult result) {
				// A null or empty promotion list is replaced with a fresh empty list, so callers
				// can iterate without a null check.
				if (result.getPromotions() != null && result.getPromotions().size() > 0) {
					callback.success(result.getPromotions());
				} else {
					callback.success(new ArrayList<Promotion>());	
				}				
			}
			
			@Override
			public void failure(WeldanorError error) {
				callback.failure(error);
			}
		});
	}
}
