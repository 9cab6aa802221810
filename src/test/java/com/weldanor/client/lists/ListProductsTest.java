/*
 * Drives the list screens in Robolectric against the app's own handlers. Lists are stored through
 * ListsFixtures. MyListProductsActivity or AddToListActivity is then built from an intent that
 * carries the list as the "mylist" extra. Each step waits with await until the asynchronous
 * handlers have updated the views or the stored products. The helpers open, grid, at and stored
 * turn screen positions and stored rows into lookups by product name, and ShareListsTest reuses
 * open. Changes are checked through commandsSent, which drains the service intents the app
 * started, so it only sees what happened since the previous drain.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.await;
import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.app;
import static com.weldanor.client.lists.ListsFixtures.commandsSent;
import static com.weldanor.client.TestSupport.call;
import static com.weldanor.client.TestSupport.get;
import static com.weldanor.client.lists.ListsFixtures.longPress;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.startedServices;
import static com.weldanor.client.lists.ListsFixtures.storeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import com.weldanor.client.R;
import com.weldanor.client.lists.activities.AddToListActivity;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.adapter.MyListProductsGridAdapter;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.service.ListsInputSyncService;
import com.weldanor.client.products.fragments.ProductInfoDialogFragment;
import com.weldanor.client.products.fragments.ScanProductsFragment;
import com.weldanor.client.products.fragments.SearchProductsFragment;
import com.weldanor.client.products.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/** The products of a list, edited, disabled and removed, and products added to it. */
@RunWith(RobolectricTestRunner.class)
public class ListProductsTest {

	/**
	 * setup runs the whole start-up lifecycle, so the screen's loaders and the input sync it
	 * starts are already under way when this returns.
	 */
	static MyListProductsActivity open(MyList list) {
		Intent intent = new Intent(app(), MyListProductsActivity.class).putExtra("mylist", list);
		return Robolectric.buildActivity(MyListProductsActivity.class, intent).setup().get();
	}

	static GridView grid(MyListProductsActivity activity, int cells) {
		GridView grid = (GridView) activity.findViewById(R.id.mylist_products_grid);
		// getChildCount counts laid-out cells, not adapter items, so this waits until the grid has
		// actually drawn the expected number of cells and the views read afterwards exist.
		await(cells + " products shown", () -> grid.getAdapter() != null && grid.getChildCount() == cells);
		return grid;
	}

	/**
	 * Returns the adapter position of the product with that name. Callers also pass it to
	 * getChildAt as a child index, which only matches while the grid starts at position 0 and
	 * shows every item, as these small lists do.
	 */
	static int at(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (((Product) grid.getItemAtPosition(i)).getName().equals(name)) {
				return i;
			}
		}
		// An absent product fails the test here instead of returning -1, which getChildAt would
		// turn into a null view.
		throw new AssertionError(name + " is not shown");
	}

	/**
	 * Reads the list's stored products by its local id rather than the grid, so it sees what the
	 * handler saved. A null result means no stored product has that name, which the delete and add
	 * checks rely on.
	 */
	static Product stored(MyList list, String name) {
		for (Product product : get(ListProductsHandler.class).getProducts(list.getId())) {
			if (product.getName().equals(name)) {
				return product;
			}
		}
		return null;
	}

	/**
	 * Feeds a barcode to the scan fragment as if the camera had found it, then waits until the
	 * fragment's confirmation text equals shown.
	 */
	private static void scan(AddToListActivity add, String code, String shown) {
		// The fragment arrives by a transaction that may still be pending after setup; without
		// running it, findFragmentByTag could return null.
		add.getSupportFragmentManager().executePendingTransactions();
		ScanProductsFragment scan = (ScanProductsFragment) add.getSupportFragmentManager().findFragmentByTag("add_to_list");
		TextView scanned = (TextView) scan.getView().findViewById(R.id.add_from_scan_added_text);
		scan.barcodeFound(BarcodeFormat.EAN_13, code, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		await(shown, () -> shown.equals(scanned.getText().toString()));
	}

	/**
	 * The first half scans a product, recreates the activity as a rotation would, and presses Up;
	 * the product still reaches storage, so the pick must survive recreation. The second half
	 * deletes the list before saving, so the save fails and the screen has to stay open.
	 */
	@Test
	public void pickedProductsOutliveARotationAndStayPickedWhenTheSaveFails() {
		ListsFixtures.start();
		MyList list = storeList("Compra", false);
		Intent intent = new Intent(app(), AddToListActivity.class).putExtra("mylist", list);
		ActivityController<AddToListActivity> controller = Robolectric.buildActivity(AddToListActivity.class, intent).setup();
		scan(controller.get(), "8411234000575", "Arroz redondo added");
		// recreate replaces the activity instance, and controller.get() then returns the new one,
		// which is why the Up click below goes through the controller again.
		controller.recreate();
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		await("the product stored", () -> stored(list, "Arroz redondo") != null);

		// The list is deleted meanwhile, so the save fails: the dialog closes and the screen stays.
		AddToListActivity add = Robolectric.buildActivity(AddToListActivity.class, intent).setup().get();
		scan(add, "8400000000017", "Unknown product");
		// call turns the handler's callback into a return value. The deleted list coming back with
		// the same id confirms that this list, and no other, is gone.
		MyList deleted = call(done -> get(ListsHandler.class).deleteList(list, done));
		assertEquals(list.getId(), deleted.getId());
		shadowOf(add).clickMenuItem(android.R.id.home);
		// The latest dialog is the one Up opened while saving; it is kept so the wait below can
		// watch it close.
		AlertDialog adding = (AlertDialog) ShadowDialog.getLatestDialog();
		await("the save failed", () -> !adding.isShowing());
		assertFalse(add.isFinishing());
	}

	/**
	 * Each later position gets the first cell back as convertView, so the adapter has to set the
	 * price background on every call. A path that left the background alone would keep the
	 * previous product's colour.
	 */
	@Test
	public void aReusedCellTakesItsNewProductsColourAndADisabledProductWithNoPriceSaysSo() {
		// With price 0.85 and max price 0.80 the test expects the cheaper background. With 0.80
		// and 0.90 it expects the expensive one, and a product with no max price gets the plain
		// background.
		Product cheaper = product("g1", "Leche entera", "0.85");
		cheaper.setMaxPrice(new BigDecimal("0.80"));
		Product dearer = product("g2", "Leche semidesnatada", "0.80");
		dearer.setMaxPrice(new BigDecimal("0.90"));
		Product plain = product("g3", "Pan", "1.00");
		Product priceless = product("g4", "Sal", "1.00");
		// A disabled product whose price is null must show the no_price string instead of an
		// amount.
		priceless.setPrice(null);
		priceless.setEnable(false);
		MyListProductsGridAdapter adapter = new MyListProductsGridAdapter(app(), new ArrayList<Product>(Arrays.asList(cheaper, dearer,
				plain, priceless)), new ArrayList<Product>(), false, false);
		FrameLayout parent = new FrameLayout(app());
		View cell = adapter.getView(0, null, parent);
		TextView price = (TextView) cell.findViewById(R.id.mylist_product_price);
		assertEquals(R.drawable.mylist_product_price_cheaper_background, shadowOf(price.getBackground()).getCreatedFromResId());
		adapter.getView(1, cell, parent);
		assertEquals(R.drawable.mylist_product_price_expensive_background, shadowOf(price.getBackground()).getCreatedFromResId());
		adapter.getView(2, cell, parent);
		assertEquals(R.drawable.mylist_product_price_background, shadowOf(price.getBackground()).getCreatedFromResId());
		adapter.getView(3, cell, parent);
		assertEquals(app().getString(R.string.no_price), price.getText().toString());
	}

	@Test
	public void aSharedListsProductsAreEditedDisabledAndRemovedAndEachChangeGoesToTheServer() {
		ListsFixtures.start();
		MyList list = storeList("Desayuno", true, product("g1", "Leche entera", "0.85"), product("g4", "Café molido natural", "2.49"));
		MyListProductsActivity activity = open(list);
		// Opening the screen starts the input sync for this list alone, passed as the "list"
		// extra. startedServices also drains the earlier service intents, so the commands sent
		// while storing the list are not counted at the end.
		assertEquals(list.getId(), ((MyList) startedServices(ListsInputSyncService.class).get(0).getParcelableExtra("list")).getId());
		GridView grid = grid(activity, 2);
		// texts joins the cell's texts with newlines: the price, then the name, with no quantity
		// line yet.
		assertEquals("€0.85\nLeche entera\n", texts(grid.getChildAt(at(grid, "Leche entera"))));

		int milk = at(grid, "Leche entera");
		// The click opens ProductInfoDialogFragment through a fragment transaction, which the next
		// line runs so the tag lookup finds it.
		grid.performItemClick(grid.getChildAt(milk), milk, grid.getItemIdAtPosition(milk));
		activity.getSupportFragmentManager().executePendingTransactions();
		ProductInfoDialogFragment info = (ProductInfoDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("product_info_dialog");
		((EditText) info.getDialog().findViewById(R.id.product_info_quantity_field)).setText("3");
		// Closing the dialog is what saves the edited quantity, and "units" is stored as its unit
		// alongside it.
		info.getDialog().findViewById(R.id.product_info_close_button).performClick();
		await("the quantity stored", () -> stored(list, "Leche entera").getQuantity() == 3);
		assertEquals("units", stored(list, "Leche entera").getQuantityUnit());
		// The cell now shows the total 3 × 0.85 = €2.55, with the quantity line "3 units" between
		// the price and the name.
		await("the quantity shown", () -> texts(grid).contains("€2.55\n3 units\nLeche entera\n"));

		// longPress picks the context menu entry by its title. Disabling keeps the product in the
		// grid but makes its disable layer visible.
		longPress(grid, at(grid, "Café molido natural"), "Disable product");
		await("the product disabled", () -> !stored(list, "Café molido natural").isEnable());
		View coffee = grid.getChildAt(at(grid, "Café molido natural"));
		assertEquals(View.VISIBLE, coffee.findViewById(R.id.mylist_product_disable_layer).getVisibility());

		longPress(grid, at(grid, "Leche entera"), "Delete product");
		// Both the grid and storage are awaited, since each updates on its own after the delete.
		await("the product removed", () -> grid.getCount() == 1 && stored(list, "Leche entera") == null);

		// The regex requires the three commands in this order and with these fields, so a
		// reordered batch or a missing field fails the test.
		String sent = commandsSent().toString();
		assertTrue(sent, sent.matches(".*\"update\",\"id\":\"g1\".*\"quantity\":3,\"quantityUnit\":\"units\".*\"update\",\"id\":\"g4\""
				+ ".*\"enable\":false.*\"delete\",\"id\":\"g1\".*"));
	}

	/**
	 * Picks four products in one AddToListActivity: a scanned one, an unknown barcode, a search
	 * result and a copy from another list. All four are then saved together with Up.
	 */
	@Test
	public void productsScannedSearchedAndCopiedFromAnotherListAreStoredTogether() {
		ListsFixtures.start();
		storeList("Despensa", false, product("g21", "Agua mineral", "0.85"));
		MyList list = storeList("Compra", false);
		MyListProductsActivity products = open(list);
		products.findViewById(R.id.add_products_tab_button).performClick();
		// The add tab only starts an intent, and the test builds the activity from it, since
		// Robolectric starts nothing on its own.
		Intent next = shadowOf(products).getNextStartedActivity();
		AddToListActivity add = Robolectric.buildActivity(AddToListActivity.class, next).setup().get();

		ScanProductsFragment scan = (ScanProductsFragment) add.getSupportFragmentManager().findFragmentByTag("add_to_list");
		TextView scanned = (TextView) scan.getView().findViewById(R.id.add_from_scan_added_text);
		Bitmap preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		scan.barcodeFound(BarcodeFormat.EAN_13, "8411234000575", preview);
		await("the scanned product", () -> "Arroz redondo added".equals(scanned.getText().toString()));
		// A barcode with no catalogue match is still picked, and is shown as "Unknown product".
		scan.barcodeFound(BarcodeFormat.EAN_13, "8400000000017", preview);
		await("the unknown product", () -> "Unknown product".equals(scanned.getText().toString()));

		add.findViewById(R.id.add_from_search_tab_button).performClick();
		// The search tab puts its fragment under the same "add_to_list" tag, so the pending
		// transaction is run before the lookup.
		add.getSupportFragmentManager().executePendingTransactions();
		SearchProductsFragment search = (SearchProductsFragment) add.getSupportFragmentManager().findFragmentByTag("add_to_list");
		((EditText) search.getView().findViewById(R.id.search_product_edit_text)).setText("leche entera");
		search.getView().findViewById(R.id.search_product_button).performClick();
		ListView results = search.getListView();
		// The wait is for row 1 to hold a Product; row 0 is not expected to be one, and the click
		// below picks the first found product.
		await("the search results", () -> results.getCount() > 1 && results.getItemAtPosition(1) instanceof Product);
		assertEquals("Leche entera", ((Product) results.getItemAtPosition(1)).getName());
		results.performItemClick(null, 1, 1);

		add.findViewById(R.id.add_from_copy_tab_button).performClick();
		// The copy tab opens a popup of lists. It offers one although two are stored, so the list
		// being filled is left out.
		ListView lists = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_lists);
		assertEquals(1, lists.getCount());
		lists.performItemClick(null, 0, 0);
		add.getSupportFragmentManager().executePendingTransactions();
		GridView copy = (GridView) add.findViewById(R.id.mylist_products_grid);
		await("the other list's products", () -> copy.getChildCount() == 1);
		copy.performItemClick(copy.getChildAt(0), 0, 0);

		// Back warns that the picked products would be lost; the user stays and saves them with Up.
		add.onBackPressed();
		// Back shows a warning counting all four picks: rice, the unknown barcode, milk and water.
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(warning).contains("4 products have not been added yet"));
		// The negative button keeps the user on the screen instead of discarding the picks.
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(add.isFinishing());
		shadowOf(add).clickMenuItem(android.R.id.home);
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		// The closing dialog reports the single barcode that has no catalogue product.
		assertTrue(texts(done).contains("1 of them are not in our catalogue yet"));
		// Storage is awaited before the neutral button is pressed; that button finishes the
		// activity with RESULT_OK.
		await("the products stored", () -> get(ListProductsHandler.class).getProducts(list.getId()).size() == 4);
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		await("the add screen closed", () -> add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The unknown barcode is stored with the code itself as its name and kind "local", instead
		// of the fixtures' "generic".
		for (String name : new String[] { "Arroz redondo", "8400000000017", "Leche entera", "Agua mineral" }) {
			assertTrue(name, stored(list, name) != null);
		}
		assertEquals("local", stored(list, "8400000000017").getKind());
	}

	/**
	 * The server does not know this product id, so its price list holds only the add-price row. A
	 * quantity too large for an int is dropped, while the unit is still saved.
	 */
	@Test
	public void aProductTheServerCannotFindShowsItsAddPriceRowAndAnOverlongQuantityIsIgnored() {
		ListsFixtures.start();
		MyList list = storeList("Cena", false, product("g999", "Pan de ayer", "1.10"));
		MyListProductsActivity activity = open(list);
		GridView grid = grid(activity, 1);
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		activity.getSupportFragmentManager().executePendingTransactions();
		ProductInfoDialogFragment info = (ProductInfoDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("product_info_dialog");
		ListView prices = (ListView) info.getDialog().findViewById(android.R.id.list);
		// The adapter is set only after the server answers, so the wait covers both the adapter
		// and its single row.
		await("the add-price row", () -> prices.getAdapter() != null && prices.getCount() == 1);

		int quantity = stored(list, "Pan de ayer").getQuantity();
		((EditText) info.getDialog().findViewById(R.id.product_info_quantity_field)).setText("99999999999");
		info.getDialog().findViewById(R.id.product_info_close_button).performClick();
		// Seeing the unit stored proves the close has saved, so the quantity check that follows
		// does not race the save.
		await("the unit stored", () -> "units".equals(stored(list, "Pan de ayer").getQuantityUnit()));
		assertEquals(quantity, stored(list, "Pan de ayer").getQuantity());
	}
}
