/*
 * Robolectric tests of the products rules that need no backend: ordering of prices and products,
 * product identity by id, a store's prices surviving a parcel, paging of search results through
 * the endless adapter, and colouring of points in the price-evolution graph. The paging test
 * replaces the products handler with an anonymous subclass that builds each page itself and
 * records every offset it is asked for. The assertions can then check exactly which pages the
 * adapter requested and what it ended up holding.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.adapter.PriceComparator;
import com.weldanor.client.products.adapter.ProductComparator;
import com.weldanor.client.products.adapter.SearchProductsEndlessAdapter;
import com.weldanor.client.products.handler.DefaultProductsHandler;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.stores.model.ProductInStore;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;
import com.weldanor.client.stores.view.PricesEvolutionGraphicBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the products screens rest on: orders, paging, and the colours of the price evolution. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Prices come out ascending, with the two 0.8 values together at the front. Enabled products
	 * come before disabled ones, and the expected order keeps the input order inside each group:
	 * "+leche" before "+agua", "-pan" before "-café". Collections.sort is stable, so names are
	 * never compared.
	 */
	@Test
	public void pricesSortCheapestFirstAndProductsEnabledFirst() {
		List<Price> prices = new ArrayList<Price>();
		for (String value : new String[] { "2.5", "0.8", "1.2", "0.8" }) {
			Price price = new Price();
			price.setPrice(new BigDecimal(value));
			prices.add(price);
		}
		Collections.sort(prices, new PriceComparator());
		List<Double> sorted = new ArrayList<Double>();
		for (Price price : prices) {
			sorted.add(price.getPrice().doubleValue());
		}
		assertEquals(Arrays.asList(0.8, 0.8, 1.2, 2.5), sorted);

		List<Product> products = new ArrayList<Product>();
		for (String name : new String[] { "-pan", "+leche", "-café", "+agua" }) {
			Product product = new Product();
			product.setName(name);
			product.setEnable(name.startsWith("+"));
			products.add(product);
		}
		Collections.sort(products, new ProductComparator());
		List<String> names = new ArrayList<String>();
		for (Product product : products) {
			names.add(product.getName());
		}
		assertEquals(Arrays.asList("+leche", "+agua", "-pan", "-café"), names);
	}

	@Test
	public void productsAreTheSameByTheirId() {
		// "Aa" and "BB" hash alike.
		Product aa = new Gson().fromJson("{'id':'Aa'}", Product.class);
		Product bb = new Gson().fromJson("{'id':'BB'}", Product.class);
		// The set ends with two members: the second product with id Aa collapses into the first,
		// while BB stays apart even though its hash matches. So equality has to compare the ids
		// themselves, not only their hashes.
		assertEquals(2, new HashSet<Product>(Arrays.asList(aa, bb, new Gson().fromJson("{'id':'Aa'}", Product.class))).size());
		// A product is never equal to its bare id string, even when that string matches the id.
		assertFalse(aa.equals("Aa"));
	}

	@Test
	public void aStoresProductKeepsItsPricesThroughAParcel() {
		// Gson reads 0.10 with two decimals. BigDecimal.equals compares scale as well as value, so
		// the round trip must keep 0.10 and not turn it into 0.1.
		ProductInStore inStore = new Gson().fromJson("{'price':0.10,'unitPrice':1.25}", ProductInStore.class);
		Parcel parcel = Parcel.obtain();
		inStore.writeToParcel(parcel, 0);
		// The parcel has to be rewound to the start before reading; otherwise createFromParcel
		// would begin at the end of the written data.
		parcel.setDataPosition(0);
		ProductInStore back = ProductInStore.CREATOR.createFromParcel(parcel);
		assertEquals(new BigDecimal("0.10"), back.getPrice());
		assertEquals(new BigDecimal("1.25"), back.getUnitPrice());
	}

	@Test
	public void searchResultsPageInAtTheNextOffsetUntilTheTotalIsReached() {
		// The activity serves only as the context for the handler, the adapter and the list, so
		// the home screen needs its country set first.
		ProductsFixtures.start();
		SearchProductsActivity activity = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		// One product more than a page of 20: the last page starts at the total.
		int total = 21;
		List<Integer> starts = new ArrayList<Integer>();
		ProductsHandler handler = new DefaultProductsHandler(activity) {
			@Override
			public ProductSearchResult searchProducts(String searchTerm, int offset) {
				starts.add(offset);
				ProductSearchResult page = new ProductSearchResult();
				// Offsets are 1-based and the bound includes the total. Offset 1 yields p1 to p20,
				// a full page of 20. Offset 21 yields only p21, because i stops at 21.
				for (int i = offset; i <= total && i < offset + 20; i++) {
					page.getProducts().add(new Gson().fromJson("{'id':'p" + i + "'}", Product.class));
				}
				page.setStart(offset);
				page.setResultsPerPage(20);
				page.setTotalResults(total);
				return page;
			}
		};
		ProductSearchResult firstPage = handler.searchProducts("a", 1);
		firstPage.setSearchTerm("a");
		SearchProductsEndlessAdapter adapter = new SearchProductsEndlessAdapter(activity, handler, firstPage, null, false);
		ListView list = new ListView(activity);
		// After the first page the count is 21 while only 20 products have been fetched.
		assertEquals(21, adapter.getCount());

		// Each round asks the adapter for its last row, which is how the test prompts it to load
		// more, then waits until the count moves. The recorded starts show that the two rounds
		// together trigger just one more fetch.
		for (int page = 2; page <= 3; page++) {
			int before = adapter.getCount();
			adapter.getView(before - 1, null, list);
			TestSupport.await("page " + page, () -> adapter.getCount() != before);
		}
		// The second offset is the first start plus its 20 results (1 + 20 = 21), and no fetch
		// follows once the total of 21 is reached.
		assertEquals(Arrays.asList(1, 21), starts);
		assertEquals(total, adapter.getCount());
		// Index 20, the last item, is p21, the only product on the second page.
		assertEquals("p21", ((Product) adapter.getItem(total - 1)).getProductId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void evolutionPointsAreColouredAgainstTheMeanPrice() {
		StoreProductPriceEvolution evolution = new Gson().fromJson(
				"{\"sgpId\":\"g1-s1\",\"priceEvolutionItems\":[{\"price\":1},{\"price\":2},{\"price\":3}]}", StoreProductPriceEvolution.class);
		// Prices 1, 2 and 3 have a mean of 2. So the first point lies below the mean, the second
		// on it and the third above it, which gives the three colours checked here.
		Bitmap graph = new PricesEvolutionGraphicBuilder(RuntimeEnvironment.getApplication()).showPriceGraph(evolution, 100, 60);
		// The points sit at (5,55), (50,30) and (95,5): a pixel inside each circle, clear of the grid and the line.
		assertColour(R.color.price_cheaper_avg_color, graph.getPixel(3, 56));
		assertColour(R.color.avg_price_color, graph.getPixel(51, 32));
		assertColour(R.color.price_expensive_avg_color, graph.getPixel(96, 6));
		// A history without items is an empty graph.
		StoreProductPriceEvolution empty = new Gson().fromJson("{\"sgpId\":\"g1-s2\"}", StoreProductPriceEvolution.class);
		assertNotNull(new PricesEvolutionGraphicBuilder(RuntimeEnvironment.getApplication()).showPriceGraph(empty, 100, 60));
	}

	/**
	 * Each RGB channel may differ from the resource colour by up to 8, and alpha is not checked.
	 * The message shows both values in hex.
	 */
	private static void assertColour(int colourId, int pixel) {
		int expected = RuntimeEnvironment.getApplication().getResources().getColor(colourId);
		String message = Integer.toHexString(expected) + " != " + Integer.toHexString(pixel);
		assertTrue(message, Math.abs(Color.red(expected) - Color.red(pixel)) <= 8);
		assertTrue(message, Math.abs(Color.green(expected) - Color.green(pixel)) <= 8);
		assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(pixel)) <= 8);
	}
}
