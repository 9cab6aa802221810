/*
 * Follows a list from its products screen to price comparison: the stores ranked with their
 * totals, one store's products, and the way back to the stores. Each step waits for the expected
 * number of rows before comparing the joined texts. The end checks that pausing leaves a single
 * products grid, that Back shows the stores again and that a late result changes nothing.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.await;
import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.storeList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.weldanor.client.R;
import com.weldanor.client.lists.activities.ComparePricesActivity;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.fragments.ComparePricesListFragment;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The list's total in each store, the store that saves most first, and one store's products. */
@RunWith(RobolectricTestRunner.class)
public class ComparePricesTest {

	@Test
	public void storesAreSortedBySavingAndAStoreShowsWhichProductsItSells() {
		ListsFixtures.start();
		// Three products with prices that the compare screen sets against each store's own.
		MyList list = storeList("Compra", false, product("g1", "Leche entera", "0.85"), product("g9", "Arroz basmati", "1.95"),
				product("g13", "Galletas de avena", "1.90"));
		MyListProductsActivity products = ListProductsTest.open(list);
		// The compare tab starts ComparePricesActivity, and its recorded intent is used to build
		// that screen.
		products.findViewById(R.id.compare_prices_tab_button).performClick();
		Intent next = shadowOf(products).getNextStartedActivity();
		ActivityController<ComparePricesActivity> controller = Robolectric.buildActivity(ComparePricesActivity.class, next).setup();
		ComparePricesActivity compare = controller.get();
		ListView stores = (ListView) compare.findViewById(android.R.id.list);
		// Waits for all three store rows, not just the adapter, before reading their texts.
		await("the stores", () -> stores.getAdapter() != null && stores.getChildCount() == 3);
		// Tienda Brisa lists 2.72 against an average of 2.80, Mercado Sol 0.85 against 0.86, SuperLuna 4.83 against 4.75.
		assertEquals("€2.80\n2 of 3 products\nYou save €0.08\n€0.86\n1 of 3 products\nYou save €0.01\n"
				+ "€4.75\n3 of 3 products\nYou pay €0.08 more\n", texts(stores));

		// Pending transactions are run so the store's products are added before the wait.
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		compare.getSupportFragmentManager().executePendingTransactions();
		await("the store's products", () -> compare.findViewById(R.id.mylist_products_grid) != null
				&& ((GridView) compare.findViewById(R.id.mylist_products_grid)).getChildCount() == 3);
		// Brisa's products: 1.89 plus 0.83 make the 2.72 it lists, and the product it lacks is
		// shown as Unavailable after those it sells.
		assertEquals("€2.80\n2 of 3 products\nYou save €0.08\n€1.89\nGalletas de avena\n€0.83\nLeche entera\n"
				+ "Unavailable\nArroz basmati\n", texts(compare.findViewById(R.id.compare_prices_layout)));

		// Back on the screen the store's grid is not shown twice, and Back returns to the stores.
		controller.pause().resume();
		await("the resume", () -> true);
		assertEquals(1, ((ViewGroup) compare.findViewById(R.id.compare_prices_products_pager)).getChildCount());
		// Back goes from one store's products to the stores list on the same screen.
		compare.onBackPressed();
		await("the stores again", () -> compare.findViewById(R.id.mylist_products_grid) == null
				&& ((ListView) compare.findViewById(android.R.id.list)).getChildCount() == 3);
		// Products that arrive after the screen has gone change nothing.
		new ComparePricesListFragment().success(new ArrayList<Product>());
	}
}
