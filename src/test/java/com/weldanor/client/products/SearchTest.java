/*
 * Robolectric tests that drive the search screens as a user would, starting from the home screen
 * or the add-to-list screen. They check which results appear and which intent each tap starts. The
 * helper searchFromHome types a term at home, builds the results activity from the intent the home
 * screen launched, and waits until its list has a first item. resultsList does that waiting for
 * any activity. The last test points the API at an unreachable host with no active network, to
 * check both offline paths at once.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.activities.AddToListActivity;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.activities.SearchResultsActivity;
import com.weldanor.client.products.activities.SuggestedWordsActivity;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.trupe.activities.ShareProductActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Text search and suggested words, from the home screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * A code the lookup does not know, so searching it leads to the question that offers to share
	 * the product.
	 */
	private static final String UNKNOWN_EAN = "8419999000007";

	@Test
	public void aTermTypedAtHomeShowsPromotionsFirstAndATapOpensThePromotionOrTheProduct() {
		// A Promotion sits at index 0 and the first product at index 1, so promotions lead the
		// adapter.
		SearchResultsActivity results = searchFromHome("leche");
		ListView list = resultsList(results);
		ListAdapter adapter = list.getAdapter();
		assertTrue(adapter.getItem(0) instanceof Promotion);
		assertEquals("Leche entera", ((Product) adapter.getItem(1)).getName());

		// A click at position 0 with a null view is enough to reach the list's item listener. The
		// promotion opens its web address with ACTION_VIEW.
		list.performItemClick(null, 0, 0);
		Intent promotion = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, promotion.getAction());
		assertEquals("http://promociones.listapp.example/desayuno", promotion.getDataString());

		// The product screen gets the tapped product as a parcelable extra under "product"; here
		// its id is g1.
		list.performItemClick(null, 1, 0);
		Intent product = shadowOf(results).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("g1", ((Product) product.getParcelableExtra("product")).getProductId());
	}

	@Test
	public void aPromotionWithNothingToLaunchIsTappedWithoutEffect() {
		// The first item of the zumo search is also a promotion, but tapping it starts no
		// activity.
		SearchResultsActivity results = searchFromHome("zumo");
		ListView list = resultsList(results);
		assertTrue(list.getAdapter().getItem(0) instanceof Promotion);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(results).getNextStartedActivity());
	}

	@Test
	public void aTypedEanIsLookedUpAndAnUnknownOneOffersToShareTheProduct() {
		// A 13-digit term is looked up as an EAN and returns the matching product first.
		SearchResultsActivity results = searchFromHome("8411234000087");
		ListAdapter adapter = resultsList(results).getAdapter();
		assertEquals("Leche entera", ((Product) adapter.getItem(0)).getName());

		((EditText) results.findViewById(R.id.search_product_edit_text)).setText(UNKNOWN_EAN);
		results.findViewById(R.id.search_product_button).performClick();
		// The share question is an AlertDialog that may appear only after background work, hence
		// the wait. Its positive button then starts the share screen, which nextStarted also waits
		// for, passing the typed EAN under "ean".
		TestSupport.await("the share question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent share = ProductsFixtures.nextStarted(results);
		assertEquals(ShareProductActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(UNKNOWN_EAN, share.getStringExtra("ean"));
	}

	@Test
	public void aSpokenTermIsSearched() {
		SearchResultsActivity results = searchFromHome("leche");
		// The speech button starts a recognizer intent. receiveResult then plays back "café" with
		// RESULT_OK, as if the recognizer had heard it.
		results.findViewById(R.id.speech_search_button).performClick();
		Intent speech = shadowOf(results).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

		Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("café")));
		shadowOf(results).receiveResult(speech, Activity.RESULT_OK, spoken);
		ListView list = resultsList(results);
		// Item 1 is checked because the earlier search showed its first product at index 1. The
		// wait ends once that row names a Café product, so the list was refilled from the spoken
		// term.
		TestSupport.await("the spoken search", () -> list.getAdapter().getItem(1) instanceof Product
				&& ((Product) list.getAdapter().getItem(1)).getName().startsWith("Café"));
	}

	@Test
	public void inAddModeAProductFoundByEanIsMarkedOncePicked() {
		// The add-to-list screen is built with a new list named Compra, passed as a parcelable
		// extra under the screen's own key.
		ProductsFixtures.start();
		MyList myList = new MyList();
		myList.setName("Compra");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToListActivity.class).putExtra(AddToListActivity.MYLIST_PARCEL_PARAMETER, myList);
		AddToListActivity addToList = Robolectric.buildActivity(AddToListActivity.class, intent).setup().get();
		// The search tab appears only after the click, so the test waits for its bar before typing
		// the EAN into the edit text that shares the home screen's id.
		addToList.findViewById(R.id.add_from_search_tab_button).performClick();
		TestSupport.await("the search tab", () -> addToList.findViewById(R.id.search_product_fragment_bar) != null);
		((EditText) addToList.findViewById(R.id.search_product_edit_text)).setText("8411234000087");
		addToList.findViewById(R.id.search_product_button).performClick();
		ListView list = resultsList(addToList);

		// Picking the first result in add mode marks it. A fresh row built for position 0 then
		// shows ic_added, which is checked through the resource its drawable was created from.
		list.performItemClick(null, 0, 0);
		ImageView mark = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.search_result_added_image);
		assertEquals(R.drawable.ic_added, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void suggestedWordsAreServedAndATapSearchesThem() {
		ProductsFixtures.start();
		SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		// Tapping the home edit text opens the suggested words screen, which is built from that
		// started intent so it gets the same extras.
		home.findViewById(R.id.search_product_edit_text).performClick();
		SuggestedWordsActivity suggestions = Robolectric.buildActivity(SuggestedWordsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView words = (ListView) suggestions.findViewById(R.id.suggested_words_list);
		List<String> defaults = Arrays.asList(suggestions.getResources().getStringArray(R.array.default_suggested_words));
		// The list starts with the bundled default words, and the wait ends when the served words
		// replace them.
		TestSupport.await("the served words", () -> !shown(words).equals(defaults));

		// Tapping row 1 starts a results search whose search_term extra is exactly the word shown
		// in that row.
		words.performItemClick(null, 1, 0);
		Intent search = shadowOf(suggestions).getNextStartedActivity();
		assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(shown(words).get(1), search.getStringExtra("search_term"));
	}

	@Test
	public void withoutConnectionTheDefaultWordsStayAndTheSearchSaysSo() {
		PreferencesHandler preferences = ProductsFixtures.start();
		// Two things cut the app off: the API URL points at a reserved example host, and the
		// connectivity service reports no active network.
		preferences.saveApiUrl("http", "nohost.example");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		SuggestedWordsActivity suggestions = Robolectric.buildActivity(SuggestedWordsActivity.class).setup().get();
		// The results screen is built straight from a search_term extra, skipping the home screen.
		SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
				new Intent().putExtra("search_term", "leche")).setup().get();
		TextView empty = (TextView) results.findViewById(android.R.id.empty);
		// With no connection, the list's empty view shows the no_connection_large text.
		TestSupport.await("the offline message", () -> empty.getText().toString().equals(results.getString(R.string.no_connection_large)));
		ListView words = (ListView) suggestions.findViewById(R.id.suggested_words_list);
		// The suggestions keep the default words exactly, in the same order.
		assertEquals(Arrays.asList(suggestions.getResources().getStringArray(R.array.default_suggested_words)), shown(words));
	}

	private static SearchResultsActivity searchFromHome(String term) {
		ProductsFixtures.start();
		SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		((EditText) home.findViewById(R.id.search_product_edit_text)).setText(term);
		home.findViewById(R.id.search_product_button).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		// The home screen finishes itself when it launches the search.
		assertTrue(home.isFinishing());
		SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
		// The call is made only for its wait, so callers receive an activity whose list already
		// holds items.
		resultsList(results);
		return results;
	}

	private static ListView resultsList(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The wait ends only when an adapter is set, has rows, and has a non-null first item.
		TestSupport.await("the results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& list.getAdapter().getItem(0) != null);
		return list;
	}

	/**
	 * Reads every row of the words list, in order, as strings, so they can be compared with the
	 * default words array.
	 */
	private static List<String> shown(ListView words) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < words.getAdapter().getCount(); i++) {
			shown.add((String) words.getAdapter().getItem(i));
		}
		return shown;
	}
}
