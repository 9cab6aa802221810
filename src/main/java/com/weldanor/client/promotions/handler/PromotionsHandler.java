/*
 * Contract for loading a keyword's promotions, which are delivered asynchronously through a
 * callback.
 */
package com.weldanor.client.promotions.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.products.model.Promotion;

import java.util.List;

public interface PromotionsHandler {

	void getPromotions(String keyword,
			Callback<List<Promotion>> callback);

}
