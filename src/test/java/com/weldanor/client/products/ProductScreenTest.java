/*
 * Runs the product flows from SearchProductsActivity and ProductInfoActivity under Robolectric:
 * scanning codes through ScanSearchFragment.barcodeFound, reading the sorted price list, adding
 * and deleting own prices, and adding the product to lists. openProduct repeats the scan-to-screen
 * path by taking the intent the home screen started and building the product screen from it. list,
 * addPrice, popupLists and deleteFirstRowPrice then drive the views, and results are read back
 * through ProductsHandler and the list handlers. The expectations take the product at MILK_EAN to
 * be g1.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.database.ProductUserPricesColumns;
import com.weldanor.client.products.database.ProductUserPricesProvider;
import com.weldanor.client.products.fragments.ScanSearchFragment;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.stores.model.Store;
import com.weldanor.client.trupe.activities.ShareProductActivity;
import com.weldanor.client.trupe.model.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Barcode look-up, the product screen, own prices and adding to a list, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest {

	/**
	 * The code the served catalogue resolves to "Leche entera", as the first test asserts.
	 */
	private static final String MILK_EAN = "8411234000087";

	@Test
	public void aScannedCodeIsFoundInTheOwnTableThenOnTheServerAndAnUnknownOneOffersToShare() {
		ProductsFixtures.start();
		Product shared = new Product();
		shared.setProductId("u-7");
		shared.setEAN("8419999000014");
		shared.setName("Turrón de la abuela");
		// Stored only in the local table, so finding it by this EAN shows the local table is
		// searched.
		TestSupport.get(ProductsHandler.class).addProduct(shared);
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		SearchProductsActivity home = controller.get();
		ScanSearchFragment scan = (ScanSearchFragment) home.getSupportFragmentManager().findFragmentByTag("scan_search_fragment");

		scan.barcodeFound(BarcodeFormat.EAN_13, "8419999000014", null);
		// A found code starts ProductInfoActivity with the product as the "product" parcelable
		// extra.
		assertEquals("Turrón de la abuela", ((Product) ProductsFixtures.nextStarted(home).getParcelableExtra("product")).getName());
		scan.barcodeFound(BarcodeFormat.EAN_13, MILK_EAN, null);
		// This code is not in the local table, so the product came from the server.
		assertEquals("Leche entera", ((Product) ProductsFixtures.nextStarted(home).getParcelableExtra("product")).getName());

		// Neither stored nor served, so the share question follows.
		scan.barcodeFound(BarcodeFormat.EAN_13, "8419999000007", null);
		TestSupport.await("the share question", () -> home.getSupportFragmentManager().findFragmentByTag("share_product_dialog") != null);
		// The question is asked again after a rotation, for the same code.
		SearchProductsActivity rotated = controller.recreate().get();
		DialogFragment share = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("share_product_dialog");
		((AlertDialog) share.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive answer starts ShareProductActivity with the unknown code as the "ean"
		// extra.
		Intent shareIntent = ProductsFixtures.nextStarted(rotated);
		assertEquals(ShareProductActivity.class.getName(), shareIntent.getComponent().getClassName());
		assertEquals("8419999000007", shareIntent.getStringExtra("ean"));
	}

	@Test
	public void theProductScreenShowsSortedPricesWithTheirEvolutionSimilarProductsAndIntolerances() {
		ProductsFixtures.start();
		ProductInfoActivity screen = openProduct(MILK_EAN);
		ListView prices = list(screen);
		// Served prices in ascending order, then -1 for the last row, the add-a-price row the
		// other tests tap.
		double[] expected = { 0.83, 0.85, 0.89, -1 };
		assertEquals(expected.length, prices.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			// The 0.001 tolerance covers comparing BigDecimal prices as doubles.
			assertEquals(expected[i], ((Price) prices.getAdapter().getItem(i)).getPrice().doubleValue(), 0.001);
		}
		// Row 0 is built through the adapter directly to check that its evolution graph got a
		// drawable.
		ImageView graph = (ImageView) prices.getAdapter().getView(0, null, prices).findViewById(R.id.product_store_price_evolution_graph);
		assertNotNull(graph.getDrawable());

		// The same ListView now shows similar products.
		screen.findViewById(R.id.alternative_products_button).performClick();
		ListView similar = list(screen);
		assertEquals("Leche semidesnatada", ((Product) similar.getAdapter().getItem(0)).getName());
		similar.performItemClick(null, 0, 0);
		// Tapping the first similar product starts a product screen for g2.
		assertEquals("g2", ((Product) ProductsFixtures.nextStarted(screen).getParcelableExtra("product")).getProductId());
		// A recycled row of a product without image shows no other product's image.
		View row = similar.getAdapter().getView(0, null, similar);
		((Product) similar.getAdapter().getItem(0)).setImage(null);
		// Passing the earlier row as the convert view makes the adapter reuse it; with the image
		// cleared, the placeholder must replace the old picture.
		ImageView image = (ImageView) similar.getAdapter().getView(0, row, similar).findViewById(R.id.search_result_product_image);
		assertEquals(R.drawable.product_square_nophoto, shadowOf(image.getDrawable()).getCreatedFromResId());

		screen = openProduct(MILK_EAN);
		// With no user saved, the button shows a dialog instead of the intolerances.
		screen.findViewById(R.id.intolerances_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		User user = new User();
		user.setToken("token");
		user.setImage(new Image(""));
		// A user with a token saved, the next press loads the intolerances into the prices
		// fragment.
		new PreferencesHandler(screen).saveUserInfo(user);
		screen.findViewById(R.id.intolerances_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String shown = TestSupport.texts(screen.findViewById(R.id.product_prices_list_fragment));
		assertTrue(shown, shown.contains("Egg free") && shown.contains("Contains lactose") && shown.contains("Gluten free"));
	}

	@Test
	public void ownPricesAreAddedAndALongPressDeletesThePressedOne() {
		ProductsFixtures.start();
		ProductInfoActivity screen = openProduct(MILK_EAN);
		// A price with a thousands separator is refused on the field, and the dialog stays.
		list(screen).performItemClick(null, list(screen).getAdapter().getCount() - 1, 0);
		// Tapping the last row opened the add-price dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_price_store_name_field)).setText("Mi tienda");
		EditText priceField = (EditText) dialog.findViewById(R.id.add_price_price_field);
		// A comma decimal with a dot grouping is refused, while "3,10" below is accepted and kept
		// as 3.1.
		priceField.setText("1.234,50");
		dialog.findViewById(R.id.add_price_button).performClick();
		assertTrue(dialog.isShowing());
		assertNotNull(priceField.getError());
		dialog.dismiss();
		// Picks the first store suggested for "Merc" and enters a comma-decimal price.
		addPrice(screen, "Merc", null, "3,10");
		// A store picked and then typed over is saved as typed.
		addPrice(screen, "Sup", "Mi tienda", "0.50");
		ListView prices = list(screen);
		// A picked suggestion keeps the store's key, whose logo the statics serve.
		Price picked = (Price) prices.getAdapter().getItem(prices.getAdapter().getCount() - 2);
		// Sorted rows are 0.50, 0.83, 0.85, 0.89, 3.10 and the add row, so count minus two is the
		// 3.10 price stored with the picked store.
		assertTrue(picked.getStore().getImage().getUrl().endsWith("/images/s/s1"));
		Price first = (Price) prices.getAdapter().getItem(0);
		// Own prices carry the kind "user".
		assertEquals("user", first.getKind());
		assertEquals(0.5, first.getPrice().doubleValue(), 0.001);
		assertEquals("Mi tienda", first.getStore().getName());
		// The active country's currency, as the served prices', whatever the device's locale.
		assertEquals(((Price) prices.getAdapter().getItem(1)).getCurrencyCode(), first.getCurrencyCode());

		// Row 0 is the 0.50 price, so deleting it leaves only 3.1 among the user prices.
		assertEquals(Arrays.asList(3.1), deleteFirstRowPrice(prices));
	}

	@Test
	public void theListProductDialogTooDeletesThePressedPrice() {
		ProductsFixtures.start();
		ProductsHandler productsHandler = TestSupport.get(ProductsHandler.class);
		MyList list = new MyList();
		list.setName("Compra");
		list.getProducts().add(productsHandler.searchProductById("generic", "g1").getProduct());
		TestSupport.get(ListsHandler.class).addList(list, null);
		// The add runs in the background and sets the id on this same object, so a positive id
		// marks it done.
		TestSupport.await("the list", () -> list.getId() > 0);
		// Stored before the screen opens, so the product dialog lists them.
		addUserPrices("3.1", "0.5");
		MyListProductsActivity screen = Robolectric.buildActivity(MyListProductsActivity.class, new Intent().putExtra("mylist", list)).setup().get();
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.mylist_products_grid);
		TestSupport.await("the list products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// Tapping the only product opens its info dialog under the "product_info_dialog" tag.
		grid.performItemClick(null, 0, 0);
		TestSupport.await("the product dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("product_info_dialog") != null);
		ListView prices = (ListView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("product_info_dialog"))
				.getDialog().findViewById(android.R.id.list);
		TestSupport.await("the prices", () -> prices.getAdapter() != null && prices.getAdapter().getCount() > 3);
		// The dialog sorts prices as the product screen does: 0.5 comes first, so deleting row 0
		// leaves 3.1.
		assertEquals(Arrays.asList(3.1), deleteFirstRowPrice(prices));
	}

	@Test
	public void aUserPriceRowUriReadsUpdatesAndDeletesThatRowAlone() {
		ProductsFixtures.start();
		List<Price> prices = addUserPrices("3.1", "0.5", "0.7");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Appending a row's local id to the content URI addresses that row alone.
		Uri first = ContentUris.withAppendedId(ProductUserPricesProvider.CONTENT_URI, prices.get(0).getLocalId());
		Cursor row = resolver.query(first, null, null, null, null);
		assertEquals(1, row.getCount());
		row.close();
		ContentValues values = new ContentValues();
		values.put(ProductUserPricesColumns.PRICE, 0.9);
		assertEquals(1, resolver.update(first, values, null, null));
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(ProductUserPricesProvider.CONTENT_URI, prices.get(1).getLocalId()), null, null));
		List<Double> left = new ArrayList<Double>();
		for (Price price : TestSupport.get(ProductsHandler.class).getUserPrices("g1")) {
			left.add(price.getPrice().doubleValue());
		}
		// 0.9 replaced the first price, the 0.5 row is gone, and the untouched 0.7 remains, in
		// stored order.
		assertEquals(Arrays.asList(0.9, 0.7), left);
	}

	@Test
	public void theProductGoesIntoAChosenListOrIntoANewOne() {
		ProductsFixtures.start();
		ListsHandler listsHandler = TestSupport.get(ListsHandler.class);
		ListProductsHandler listProductsHandler = TestSupport.get(ListProductsHandler.class);
		MyList breakfast = new MyList();
		breakfast.setName("Desayuno");
		listsHandler.addList(breakfast, null);
		TestSupport.await("the list", () -> listsHandler.getAllLists().size() == 1);
		ProductInfoActivity screen = openProduct(MILK_EAN);

		// Existing lists come first in the popup, with a last row for making a new list.
		ListView lists = popupLists(screen);
		assertEquals("Desayuno", ((MyList) lists.getAdapter().getItem(0)).getName());
		lists.performItemClick(null, 0, 0);
		TestSupport.await("the added product", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Product added to Desayuno", ShadowToast.getTextOfLatestToast());

		lists = popupLists(screen);
		// The last row asks for a new list's name; confirming creates the list and adds the
		// product to it.
		lists.performItemClick(null, lists.getAdapter().getCount() - 1, 0);
		AlertDialog newList = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) newList.findViewById(R.id.list_name_field)).setText("Merienda");
		newList.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.await("the new list", () -> "Product added to Merienda".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, listsHandler.getAllLists().size());
		// The chosen list and the new one both hold g1.
		for (MyList each : listsHandler.getAllLists()) {
			assertEquals("g1", listProductsHandler.getProducts(each.getId()).get(0).getProductId());
		}
	}

	/** Opens the product screen the way the home screen does when the camera reads a code. */
	private static ProductInfoActivity openProduct(String ean) {
		SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		((ScanSearchFragment) home.getSupportFragmentManager().findFragmentByTag("scan_search_fragment")).barcodeFound(BarcodeFormat.EAN_13, ean, null);
		ProductInfoActivity screen = Robolectric.buildActivity(ProductInfoActivity.class, ProductsFixtures.nextStarted(home)).setup().get();
		// Returns only once the price list has its adapter.
		list(screen);
		return screen;
	}

	/** Taps the add row and fills the price dialog: the first store suggested for pick is tapped, then store typed (either may be null). */
	private static void addPrice(ProductInfoActivity screen, String pick, String store, String price) {
		ListView prices = list(screen);
		ListAdapter before = prices.getAdapter();
		// The last row is the add-price row.
		prices.performItemClick(null, before.getCount() - 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AutoCompleteTextView storeField = (AutoCompleteTextView) dialog.findViewById(R.id.add_price_store_name_field);
		if (pick != null) {
			storeField.setText(pick);
			// Waits until exactly one store matches the typed text, so the first suggestion is the
			// intended one.
			TestSupport.await("the store suggestions", () -> storeField.getAdapter().getCount() == 1);
			storeField.showDropDown();
			shadowOf(Looper.getMainLooper()).idle();
			// Taps the dropdown item to pick the store as a user would.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
		}
		if (store != null) {
			storeField.setText(store);
		}
		((EditText) dialog.findViewById(R.id.add_price_price_field)).setText(price);
		dialog.findViewById(R.id.add_price_button).performClick();
		// A save gives the list a new adapter, so a different object from the old one marks
		// completion.
		TestSupport.await("the new price", () -> prices.getAdapter() != before);
	}

	/** Keeps user prices of g1 at the given values, each in a store of its own, and returns them as stored. */
	private static List<Price> addUserPrices(String... values) {
		ProductsHandler productsHandler = TestSupport.get(ProductsHandler.class);
		for (String value : values) {
			Price price = new Price();
			price.setProductId("g1");
			price.setPrice(new BigDecimal(value));
			price.setStore(new Store());
			// A store name per value, e.g. "Tienda 0.5", so no two prices share a store.
			price.getStore().setName("Tienda " + value);
			productsHandler.addProductPrice(price);
		}
		// Read back from the handler so the returned prices carry their local ids, which the
		// content-URI test uses.
		return productsHandler.getUserPrices("g1");
	}

	/** Long-presses the first row, picks "delete price", and returns the user prices left. */
	private static List<Double> deleteFirstRowPrice(ListView prices) {
		// Runs pending work so row 0 exists as a child view before the long press.
		shadowOf(Looper.getMainLooper()).idle();
		prices.getChildAt(0).performLongClick();
		// Item 0 of the long-press menu deletes the price.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		List<Double> left = new ArrayList<Double>();
		for (Price price : TestSupport.get(ProductsHandler.class).getUserPrices("g1")) {
			left.add(price.getPrice().doubleValue());
		}
		return left;
	}

	private static ListView popupLists(ProductInfoActivity screen) {
		// A one-element array lets the lambda pass the popup out.
		PopupWindow[] popup = new PopupWindow[1];
		// The click is repeated on every poll until a showing popup is found.
		TestSupport.await("the lists popup", () -> {
			screen.findViewById(R.id.add_to_list_button).performClick();
			popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup[0] != null && popup[0].isShowing();
		});
		return (ListView) popup[0].getContentView().findViewById(R.id.popup_lists);
	}

	private static ListView list(Activity activity) {
		// Polls until android.R.id.list exists and already has an adapter.
		TestSupport.await("the list", () -> activity.findViewById(android.R.id.list) != null
				&& ((ListView) activity.findViewById(android.R.id.list)).getAdapter() != null);
		return (ListView) activity.findViewById(android.R.id.list);
	}
}
