package com.weldanor.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.Gson;
import com.weldanor.client.TestSupport;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.handler.PromotionActionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The actions behind a tapped promotion (DefaultPromotionActionHandler, as HandlersModule binds it). */
@RunWith(RobolectricTestRunner.class)
public class PromotionActionTest {

	private final PromotionActionHandler handler = TestSupport.get(PromotionActionHandler.class);

	/** A promotion as the search results serve it, with one action. */
	private static Promotion promotion(String command, String parameters) {
		return new Gson().fromJson("{\"title\":\"Promo\",\"actions\":[{\"id\":\"a1\",\"command\":\"" + command
				+ "\",\"parameters\":" + parameters + "}]}", Promotion.class);
	}

	@Test
	public void aUrlActionViewsTheLinkAsHttpWhenItHasNoScheme() {
		Intent noScheme = handler.launchFirstAction(promotion("O_URL", "{\"url\":\"promociones.listapp.example/desayuno\"}"));
		assertEquals(Intent.ACTION_VIEW, noScheme.getAction());
		assertEquals("http://promociones.listapp.example/desayuno", noScheme.getDataString());
		Intent secure = handler.launchFirstAction(promotion("O_URL", "{\"url\":\"https://promociones.listapp.example/despensa\"}"));
		assertEquals("https://promociones.listapp.example/despensa", secure.getDataString());
	}

	@Test
	public void aProductActionOpensTheNamedScreenAndOtherActionsNothing() {
		Intent screen = handler.launchFirstAction(promotion("O_PRODUCT", "{\"id\":\"" + DealsActivity.class.getName() + "\"}"));
		assertEquals(DealsActivity.class.getName(), screen.getComponent().getClassName());
		assertNull(handler.launchFirstAction(promotion("O_PRODUCT", "{\"id\":\"g1\"}")));
		assertNull(handler.launchFirstAction(promotion("O_OFFER", "{\"id\":\"d1\"}")));
		assertNull(handler.launchFirstAction(new Gson().fromJson("{\"title\":\"Promo\",\"actions\":[]}", Promotion.class)));
	}
}
