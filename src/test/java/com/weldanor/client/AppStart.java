package com.weldanor.client;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.weldanor.backend.BackendServer;
import com.weldanor.client.app.dialogs.CountriesDialog;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.products.activities.SearchResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the launcher with the backend replacement, the way
 * a user starts the app, prints what the screen shows and writes target/start.png; then a
 * country is chosen and a product searched (target/search.png). Not part of the plain test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.ensureStarted();
		ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		SearchProductsActivity home = controller.get();
		TestSupport.await("the countries dialog", () -> ShadowDialog.getLatestDialog() instanceof CountriesDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== " + home.getTitle() + " ==");
		System.out.println(TestSupport.texts(home.getWindow().getDecorView()));
		System.out.println("== dialog ==");
		System.out.println(TestSupport.texts(dialog));

		write(home.getWindow().getDecorView(), dialog.getWindow().getDecorView(), "target/start.png");

		// The user picks the first country of the served list and searches for a product.
		((Spinner) dialog.findViewById(R.id.country_selector)).setSelection(1);
		TestSupport.await("the country", () -> !dialog.isShowing());
		// With the country saved, the home screen is made again.
		TestSupport.await("the home screen", () -> controller.get() != home);
		SearchProductsActivity rebuilt = controller.get();
		((EditText) rebuilt.findViewById(R.id.search_product_edit_text)).setText("leche");
		rebuilt.findViewById(R.id.search_product_button).performClick();
		Intent search = Shadows.shadowOf(rebuilt).getNextStartedActivity();
		SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
		View screen = results.getWindow().getDecorView();
		TestSupport.await("the results", () -> TestSupport.texts(screen).contains("Leche"));
		System.out.println("== search: leche ==");
		System.out.println(TestSupport.texts(screen));
		write(screen, null, "target/search.png");
	}

	private static void write(View screen, View dialog, String file) throws Exception {
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		if (dialog != null) {
			canvas.drawColor(0x80000000);
			canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file);
	}
}
