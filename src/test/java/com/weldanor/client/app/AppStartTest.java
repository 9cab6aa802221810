/*
 * Runs the app's first screens under Robolectric. The first-start test follows the served
 * countries list in CountriesDialog, through the saved preferences, to the home screen being made
 * again and a scanned barcode opening the product screen. The second test checks the built-in
 * country list offered without the countries service. The third checks that a saved country skips
 * the dialog and that each drawer row and the My lists menu action open the expected screen.
 */
package com.weldanor.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.weldanor.backend.BackendServer;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.dialogs.CountriesDialog;
import com.weldanor.client.app.handler.DefaultCountriesHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.model.Country;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.fragments.ScanSearchFragment;
import com.weldanor.client.trupe.activities.TrupeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app starts at the home search screen, asks for the country first and opens every section. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstStartChoosesTheCountryFromTheServedList() {
		BackendServer.ensureStarted();
		// The sync service has been started on the application before any screen exists;
		// getNextStartedService consumes that record.
		assertEquals(ListsOutputSyncService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		SearchProductsActivity home = controller.get();
		// The dialog appears only after the countries call answers, so it is polled for rather
		// than read at once.
		TestSupport.await("the countries dialog", () -> ShadowDialog.getLatestDialog() instanceof CountriesDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner countries = (Spinner) dialog.findViewById(R.id.country_selector);
		// Three spinner entries with España at position 1; selecting it is what closes the dialog
		// below.
		assertEquals(3, countries.getCount());
		assertEquals("España", countries.getItemAtPosition(1).toString());

		countries.setSelection(1);
		TestSupport.await("the choice", () -> !dialog.isShowing());
		// A new PreferencesHandler reads what the choice saved: an active country and api and
		// statics urls on the served host.
		PreferencesHandler preferences = new PreferencesHandler(home);
		assertTrue(preferences.hasActiveCountry());
		assertEquals("http://api.listapp.example/api", preferences.getApiUrl());
		assertEquals("http://api.listapp.example/images", preferences.getStaticsUrl());

		// The home screen is made again with the country's urls, so its scanner finds a product at once.
		TestSupport.await("the home screen made again", () -> controller.get() != home);
		// After recreation the controller hands back the new instance, so the fragment is looked
		// up on it, not on home.
		SearchProductsActivity rebuilt = controller.get();
		ScanSearchFragment scan = (ScanSearchFragment) rebuilt.getSupportFragmentManager().findFragmentByTag("scan_search_fragment");
		scan.barcodeFound(BarcodeFormat.EAN_13, "8411234000087", null);
		// peekNextStartedActivity leaves the intent in place so the next line can consume and
		// check it.
		TestSupport.await("the product screen", () -> Shadows.shadowOf(rebuilt).peekNextStartedActivity() != null);
		assertEquals(ProductInfoActivity.class.getName(), Shadows.shadowOf(rebuilt).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutTheCountriesServiceTheBuiltInListIsOffered() {
		DefaultCountriesHandler handler = new DefaultCountriesHandler(RuntimeEnvironment.getApplication());
		java.util.List<Country> countries = handler.generateDefaultCountries();
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.countries_names).length, countries.size());
		// The built-in list has one country per entry of the countries_names array, and the
		// country at index 1 uses http.
		assertEquals("http", countries.get(1).getUrlProtocol());
	}

	@Test
	public void aChosenCountryIsNotAskedAgainAndTheDrawerOpensEachSection() {
		// A country is saved before the screen is built, so no countries dialog should appear.
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		// The banner comes over the network too, so a countries call would have answered by then.
		TestSupport.await("the banner", () -> ((ImageView) home.findViewById(R.id.image_banner_id)).getDrawable() != null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CountriesDialog);

		ListView drawer = (ListView) home.findViewById(R.id.search_products_settings_menu);
		// The order matches the drawer rows; the loop starts at 1, so row 0, this same home
		// screen, is counted but not clicked.
		Class<?>[] sections = { SearchProductsActivity.class, MyListsActivity.class, DealsActivity.class, TrupeActivity.class };
		assertEquals(sections.length, drawer.getAdapter().getCount());
		for (int i = 1; i < sections.length; i++) {
			drawer.performItemClick(drawer.getChildAt(i), i, drawer.getAdapter().getItemId(i));
			// Each click's intent is consumed here so the next pass sees only its own.
			Intent next = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(sections[i].getName(), next.getComponent().getClassName());
		}
		// The action bar's shortcut to My lists.
		Shadows.shadowOf(home).clickMenuItem(R.id.mylists_menu_action);
		assertEquals(MyListsActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
