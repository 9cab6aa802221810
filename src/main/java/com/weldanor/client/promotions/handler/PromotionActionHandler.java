/*
 * Contract for turning a promotion, or one of its actions chosen by index, into an Intent.
 */
package com.weldanor.client.promotions.handler;

import android.content.Intent;

import com.weldanor.client.products.model.Promotion;

public interface PromotionActionHandler {

	Intent launchFirstAction(Promotion promotion);

	Intent launchAction(Promotion promotion, int actionPosition);

}
