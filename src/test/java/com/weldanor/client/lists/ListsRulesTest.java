/*
 * Checks rules of the lists layer without screens. It covers the sort order of ListsProvider
 * queries, the JSON SyncCommandsBuilder produces for each command kind, and the saving
 * ComparePricesAdapter shows. It also checks that a repeated product is not added twice and that a
 * ProductsListCalculation survives a Parcel round trip. Each test builds its inputs in place, and
 * the tests that touch storage start the app through ListsFixtures first.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.app;
import static com.weldanor.client.lists.ListsFixtures.commandsSent;
import static com.weldanor.client.TestSupport.get;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.storeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.weldanor.client.lists.adapter.ComparePricesAdapter;
import com.weldanor.client.lists.database.ListsProvider;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.lists.sync.builder.SyncCommandsBuilder;
import com.weldanor.client.lists.sync.model.SyncProductCommandKind;
import com.weldanor.client.products.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListsRulesTest {

	/**
	 * Collects the name column of every remaining row into one space-separated string and closes
	 * the cursor, so a query result can be passed straight in.
	 */
	private static String names(Cursor cursor) {
		StringBuilder names = new StringBuilder();
		while (cursor.moveToNext()) {
			names.append(cursor.getString(cursor.getColumnIndex("name"))).append(' ');
		}
		cursor.close();
		return names.toString().trim();
	}

	/**
	 * The values come from the model's own parseToContentValues, with a chosen creation date so
	 * the order test controls which list is newest.
	 */
	private static ContentValues list(String name, long created) {
		MyList list = new MyList();
		list.setName(name);
		list.setCreationDate(created);
		return list.parseToContentValues();
	}

	@Test
	public void listsComeNewestFirstThenByName() {
		ListsFixtures.start();
		ContentResolver resolver = app().getContentResolver();
		resolver.insert(ListsProvider.CONTENT_URI, list("casa", 1000));
		resolver.insert(ListsProvider.CONTENT_URI, list("Barbacoa", 1000));
		resolver.insert(ListsProvider.CONTENT_URI, list("Zoo", 2000));
		// With no sort order, the newest list comes first and ties go by name: Zoo (2000) precedes
		// Barbacoa and casa (both 1000). With "name ASC", Zoo sorts before casa, so names compare
		// with capitals first rather than ignoring case.
		assertEquals("Zoo Barbacoa casa", names(resolver.query(ListsProvider.CONTENT_URI, null, null, null, null)));
		assertEquals("Barbacoa Zoo casa", names(resolver.query(ListsProvider.CONTENT_URI, null, null, null, "name ASC")));
	}

	@Test
	public void eachChangeOfASharedListBecomesACommandOfItsKind() {
		MyList list = new MyList();
		list.setListId("L7");
		list.setName("Casa");
		Product milk = product("g1", "Leche entera", "0.85");
		// Every kind must serialise its id as the command field, followed by the product's id and
		// name; startsWith leaves the rest of each command unchecked.
		for (SyncProductCommandKind kind : SyncProductCommandKind.values()) {
			String json = new Gson().toJson(new SyncCommandsBuilder().forList(list).withCommand(kind)
					.withProducts(new HashSet<Product>(Arrays.asList(milk))).withToken("t").build());
			assertTrue(json, json.startsWith("{\"token\":\"t\",\"lists\":[{\"listId\":\"L7\",\"name\":\"Casa\",\"commands\":[{\"command\":\""
					+ kind.getId() + "\",\"id\":\"g1\",\"name\":\"Leche entera\""));
		}
		// A renamed list sends its name alone.
		assertEquals("{\"token\":\"t\",\"lists\":[{\"listId\":\"L7\",\"name\":\"Casa\",\"commands\":[]}]}",
				new Gson().toJson(new SyncCommandsBuilder().forList(list).withToken("t").build()));
	}

	private static ProductsListCalculation store(String id, double amount, double average) {
		ProductsListCalculation store = new ProductsListCalculation();
		store.setStoreId(id);
		store.setPriceOfTheList(amount);
		store.setAveragePriceOfTheList(average);
		store.setCurrencyCode("EUR");
		return store;
	}

	@Test
	public void aStoreAtTheAverageSaves() {
		List<ProductsListCalculation> stores = new ArrayList<ProductsListCalculation>(Arrays.asList(store("even", 10, 10)));
		ComparePricesAdapter adapter = new ComparePricesAdapter(app(), Arrays.asList(new Product()), stores);
		String row = texts(adapter.getView(0, null, new FrameLayout(app())));
		// A total of 10 against an average of 10 shows a saving of €0.00. Newlines are flattened
		// so the whole row compares as one line.
		assertEquals("€10.00 0 of 1 products You save €0.00", row.trim().replace('\n', ' '));
	}

	@Test
	public void aProductAlreadyInTheListIsNotAddedAgainEvenWhenOtherListsHoldIt() {
		ListsFixtures.start();
		MyList home = storeList("Casa", true, product("g1", "Leche entera", "0.85"));
		storeList("Oficina", false, product("g1", "Leche entera", "0.85"));
		// Draining here drops the commands sent while storing, so only what the repeated add sends
		// is checked.
		commandsSent();
		ArrayList<Product> again = new ArrayList<Product>(Arrays.asList(product("g1", "Leche entera", "0.85")));
		get(ListProductsHandler.class).addBatchOfListProducts(home, again, false);
		// Oficina also holds g1, but the check is per list: Casa still holds one product.
		assertEquals(1, get(ListProductsHandler.class).getProducts(home.getId()).size());
		String sent = commandsSent().toString();
		assertFalse(sent, sent.contains("\"command\":\"add\""));
	}

	@Test
	public void theUsersStoreGroupStaysMarkedWhenPassedOn() {
		ProductsListCalculation group = store("group", 10, 10);
		group.setUserStoreGroup(true);
		Parcel parcel = Parcel.obtain();
		group.writeToParcel(parcel, 0);
		// The parcel is rewound to position 0 so that createFromParcel reads from the start of the
		// written data rather than from its end.
		parcel.setDataPosition(0);
		ProductsListCalculation passed = ProductsListCalculation.CREATOR.createFromParcel(parcel);
		assertTrue(passed.isUserStoreGroup());
		assertEquals("EUR", passed.getCurrencyCode());
	}
}
