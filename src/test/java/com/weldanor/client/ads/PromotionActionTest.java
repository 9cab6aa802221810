/*
 * Checks how the promotion action handler turns the first action of a promotion into an Intent,
 * and how the promotions pager handles its page-changing task as it leaves and rejoins a window.
 * Promotions are parsed with Gson from JSON shaped like the served search results, so each test
 * states only the command and its parameters. The pager test reads the private task field before
 * and after detaching.
 */
package com.weldanor.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.weldanor.client.TestSupport;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.handler.PromotionActionHandler;
import com.weldanor.client.promotions.view.PromotionsViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;


/** The actions behind a tapped promotion (DefaultPromotionActionHandler, as HandlersModule binds it) and the promotions pager's slide. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActionTest {

	private final PromotionActionHandler handler = TestSupport.get(PromotionActionHandler.class);

	/** A promotion as the search results serve it, with one action. */
	private static Promotion promotion(String command, String parameters) {
		// Command and parameters are spliced in unescaped, so parameters must be a JSON object
		// literal and the command must hold no quotes; e.g. command O_URL with parameters
		// {"url":"x"} gives one action, id a1, carrying that url.
		return new Gson().fromJson("{\"title\":\"Promo\",\"actions\":[{\"id\":\"a1\",\"command\":\"" + command
				+ "\",\"parameters\":" + parameters + "}]}", Promotion.class);
	}

	@Test
	public void aUrlActionViewsTheLinkAsHttpWhenItHasNoScheme() {
		Intent noScheme = handler.launchFirstAction(promotion("O_URL", "{\"url\":\"promociones.listapp.example/desayuno\"}"));
		assertEquals(Intent.ACTION_VIEW, noScheme.getAction());
		assertEquals("http://promociones.listapp.example/desayuno", noScheme.getDataString());
		Intent secure = handler.launchFirstAction(promotion("O_URL", "{\"url\":\"https://promociones.listapp.example/despensa\"}"));
		assertEquals("https://promociones.listapp.example/despensa", secure.getDataString());
	}

	@Test
	public void aProductActionOpensTheNamedScreenAndOtherActionsNothing() {
		Intent screen = handler.launchFirstAction(promotion("O_PRODUCT", "{\"id\":\"" + DealsActivity.class.getName() + "\"}"));
		assertEquals(DealsActivity.class.getName(), screen.getComponent().getClassName());
		// An O_PRODUCT id that is not a class name, an O_OFFER action and an empty action list all
		// give null rather than an Intent.
		assertNull(handler.launchFirstAction(promotion("O_PRODUCT", "{\"id\":\"g1\"}")));
		assertNull(handler.launchFirstAction(promotion("O_OFFER", "{\"id\":\"d1\"}")));
		assertNull(handler.launchFirstAction(new Gson().fromJson("{\"title\":\"Promo\",\"actions\":[]}", Promotion.class)));
	}

	@Test
	public void aPromotionsPagerTakenOffTheScreenCancelsItsSleepingSlideAndStartsOneWhenBack() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(screen);
		screen.setContentView(frame);
		PromotionsViewPager pager = new PromotionsViewPager(screen);
		frame.addView(pager);
		// Read by reflection, so renaming the private field makes this fail at run time with
		// NoSuchFieldException.
		Field task = PromotionsViewPager.class.getDeclaredField("changePageAsyncTask");
		task.setAccessible(true);
		AsyncTask<?, ?, ?> sleeping = (AsyncTask<?, ?, ?>) task.get(pager);
		// Removing and re-adding detaches and reattaches the pager; the field is read again
		// afterwards because it then holds a new, uncancelled task.
		frame.removeView(pager);
		frame.addView(pager);
		assertTrue(sleeping.isCancelled());
		assertFalse(((AsyncTask<?, ?, ?>) task.get(pager)).isCancelled());
	}
}
