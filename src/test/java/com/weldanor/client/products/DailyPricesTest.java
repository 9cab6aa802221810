/*
 * Checks that opening the home screen queues UpdatePricesService, and that running it rewrites the
 * price of a product saved in a list and sets the next refresh about a day ahead. A list holding
 * milk at a lowered price is stored first, so a different price afterwards can only come from the
 * service.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.weldanor.client.TestSupport;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.service.UpdatePricesService;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen starts the price refresh, which updates the listed products once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyPricesTest {

	@Test
	public void theHomeScreenStartsTheDailyRefreshOfTheListedProductsPrices() {
		Application app = RuntimeEnvironment.getApplication();
		PreferencesHandler preferences = ProductsFixtures.start();
		ListsHandler listsHandler = TestSupport.get(ListsHandler.class);
		ListProductsHandler listProductsHandler = TestSupport.get(ListProductsHandler.class);
		Product milk = TestSupport.get(ProductsHandler.class).searchProductById("generic", "g1").getProduct();
		// A price unlike the one checked at the end, so reaching 0.86 can only follow an update.
		milk.setPrice(new BigDecimal("0.10"));
		MyList list = new MyList();
		list.setName("Compra");
		list.getProducts().add(milk);
		listsHandler.addList(list, null);
		TestSupport.await("the listed product", () -> listProductsHandler.getAllProducts().size() == 1);

		Robolectric.buildActivity(SearchProductsActivity.class).setup();
		Intent started;
		// The home screen may queue other services first, so intents are taken off the queue until
		// the price service's own turns up.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(UpdatePricesService.class.getName()));
		UpdatePricesService service = Robolectric.buildService(UpdatePricesService.class, started).create().get();
		// Started by hand with the queued intent, since Robolectric only records service starts.
		service.onStartCommand(started, 0, 1);
		// Waits for the list-synced broadcast first, then for the stored price.
		TestSupport.await("the synced broadcast", () -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.weldanor.client.LIST_SYNCED".equals(sent.getAction())));
		TestSupport.await("the new price", () -> listProductsHandler.getAllProducts().get(0).getPrice().doubleValue() == 0.86);

		// 23 * 3600 * 1000 ms is 23 hours, leaving an hour of slack under a full day so the time
		// the test takes cannot fail it.
		assertTrue(preferences.getNextUpdatedPricesTime() > System.currentTimeMillis() + 23 * 3600 * 1000L);
		assertFalse(service.isWaitingTimeExpired());
	}
}
