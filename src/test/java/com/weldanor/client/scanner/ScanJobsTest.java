/*
 * Drives the barcode scanner end to end under Robolectric. Each test starts the app with a country
 * chosen through TestSupport and finds the ScanLayout of a screen. It then opens that layout's
 * camera with Frames and feeds it frames drawn with an EAN-13 at the layout's own width and
 * height. Finally it polls, with TestSupport.await, for the screen or data that should react.
 * Between two frames the test calls Frames.awaitFrameAsked, so the next code is only offered once
 * that call returns.
 */
package com.weldanor.client.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.google.zxing.client.camera.CameraManager;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.lists.activities.AddToListActivity;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.model.Product;
import com.weldanor.simplescan.view.ScanLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A frame with a real EAN-13 goes into the camera, the app's screens take the code. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

	/**
	 * The tests expect this code to resolve to the product named Leche entera.
	 */
	private static final String MILK = "8411234000087";
	/**
	 * The tests expect no product for this code: it leads to the share dialog on the home screen
	 * and to the unknown list on the list screen.
	 */
	private static final String UNKNOWN = "4006381333931";

	@Test
	public void aKnownCodeOnTheHomeScreenOpensItsProduct() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		final SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		ScanLayout layout = (ScanLayout) home.findViewById(R.id.scan_search_layout);
		CameraManager camera = Frames.open(layout);
		Frames.show(camera, layout.getWidth(), layout.getHeight(), MILK);
		// The product screen is started some time after the frame, so the test polls with peek,
		// which leaves the intent queued for getNextStartedActivity on the next line.
		TestSupport.await("the product screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
		// The whole Product travels as a Parcelable extra under the key product.
		assertEquals("Leche entera", ((Product) next.getParcelableExtra("product")).getName());
	}

	@Test
	public void anUnknownCodeOffersToShareItAndTheHomeScreenScansOn() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		final SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		ScanLayout layout = (ScanLayout) home.findViewById(R.id.scan_search_layout);
		CameraManager camera = Frames.open(layout);
		Frames.show(camera, layout.getWidth(), layout.getHeight(), UNKNOWN);
		// The dialog is looked up by its fragment tag only after it appears, because it shows some
		// time after the frame.
		TestSupport.await("the share dialog", () -> home.getSupportFragmentManager().findFragmentByTag("share_product_dialog") != null);
		DialogFragment share = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("share_product_dialog");
		((AlertDialog) share.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// After the negative button dismisses the dialog, the home screen must scan again. The
		// known code shown next proves it by opening the product screen.
		Frames.awaitFrameAsked(camera);
		Frames.show(camera, layout.getWidth(), layout.getHeight(), MILK);
		TestSupport.await("the product screen", () -> shadowOf(home).peekNextStartedActivity() != null);
	}

	@Test
	public void scannedCodesBecomeTheListsPendingProducts() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		MyList list = new MyList();
		list.setId(1);
		list.setName("Compra");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToListActivity.class).putExtra("mylist", list);
		// The list reaches the activity as a Parcelable extra under mylist, and the add_to_list
		// fragment is already attached once setup returns.
		AddToListActivity activity = Robolectric.buildActivity(AddToListActivity.class, intent).setup().get();
		Fragment scan = activity.getSupportFragmentManager().findFragmentByTag("add_to_list");
		// The test relies on these being the very lists the fragment fills, so the waits below see
		// the products that scanning adds to them.
		final List<Product> toAdd = scan.getArguments().getParcelableArrayList("products_to_add");
		final List<Product> unknown = scan.getArguments().getParcelableArrayList("unknown_products");
		// The scan view is the first child of the fragment's root view.
		ScanLayout layout = (ScanLayout) ((ViewGroup) scan.getView()).getChildAt(0);
		CameraManager camera = Frames.open(layout);

		Frames.show(camera, layout.getWidth(), layout.getHeight(), MILK);
		TestSupport.await("the milk", () -> toAdd.size() == 1);
		Frames.awaitFrameAsked(camera);
		// The milk is scanned a second time, yet toAdd must still hold one item when checked after
		// the unknown code has been handled: a repeated code is not added twice.
		Frames.show(camera, layout.getWidth(), layout.getHeight(), MILK);
		Frames.awaitFrameAsked(camera);
		Frames.show(camera, layout.getWidth(), layout.getHeight(), UNKNOWN);
		TestSupport.await("the unknown product", () -> unknown.size() == 1);
		assertEquals(1, toAdd.size());
		assertEquals("Leche entera", toAdd.get(0).getName());
		assertEquals(UNKNOWN, unknown.get(0).getEAN());
		// An unrecognised code is kept as a product of kind local that carries the scanned EAN,
		// and the layout shows the unknown_product text.
		assertEquals("local", unknown.get(0).getKind());
		assertTrue(TestSupport.texts(layout).contains(activity.getString(R.string.unknown_product)));
	}
}
