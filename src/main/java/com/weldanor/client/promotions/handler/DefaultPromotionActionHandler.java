/*
 * Turns a promotion's action into an Intent that the caller can start. The chosen action's command
 * selects the kind of intent. A URL command becomes an ACTION_VIEW intent for the URL. A product
 * command becomes an explicit intent whose target class name comes from the action's id parameter.
 * Null is returned when there are no actions, when the command matches neither case, or when the
 * class cannot be loaded.
 */
package com.weldanor.client.promotions.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.products.model.PromotionAction;
import com.weldanor.client.products.model.PromotionCommand;

public class DefaultPromotionActionHandler implements PromotionActionHandler {

	private final Context context;
	
	@Inject
	public DefaultPromotionActionHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public Intent launchFirstAction(Promotion promotion) {
		return launchAction(promotion, 0);
	}

	@Override
	public Intent launchAction(Promotion promotion, int actionPosition) {
		
		Intent intentPromotion = null;
		
		if (promotion.getActions() != null && promotion.getActions().size() > 0) {
			
			// actionPosition indexes straight into the action list; launchFirstAction passes 0.
			PromotionAction action = promotion.getActions().get(actionPosition);
			// The incoming null intent is returned unchanged unless a command case replaces it.
			intentPromotion = generateIntentForAction(action, intentPromotion);
		}
		
		return intentPromotion;
	}

	private Intent generateIntentForAction(PromotionAction action, Intent intentPromotion) {
		if (action.getCommand().equals(PromotionCommand.O_URL)) {

			intentPromotion = new Intent();
			intentPromotion.setAction(Intent.ACTION_VIEW);
			
			Uri actionUri = Uri.parse(action.getParameters().getUrl());
			
			// URLs without a scheme are opened as http
			if (actionUri.getScheme() == null) {
				actionUri = Uri.parse("http://" + action.getParameters().getUrl());
			}
			
			intentPromotion.setData(actionUri);
			
		} else if (action.getCommand().equals(PromotionCommand.O_PRODUCT)) {
			
			try {
				// The id parameter is used as a fully qualified class name to load and open in
				// this context.
				intentPromotion = new Intent(context, Class.forName(action.getParameters().getId()));
			} catch (ClassNotFoundException e) {
								
			}
		}
		return intentPromotion;
	}

}
