/*
 * Checks deals rules one at a time: how provider pages follow on, the path and query of a deals
 * request, what the providers list shows when its call fails, and how a deal without picture or
 * link is shown. Paging is checked against ProvidersServer, a DealsHandler stub that records each
 * offset it is asked for. The other tests use the app's own handler and adapters. The picture
 * check reuses one grid cell for two deals, so a picture left over from the first would show.
 */
package com.weldanor.client.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.deals.adapters.DealProvidersEndlessAdapter;
import com.weldanor.client.deals.adapters.DealsByProviderAdapter;
import com.weldanor.client.deals.adapters.DealsByProviderPagerAdapter;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProvider;
import com.weldanor.client.deals.model.DealProviderResult;
import com.weldanor.client.deals.model.DealsByProviderResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class DealsRulesTest {

	@Test
	public void providerPagesFollowOnWithoutGapsUpToTheLastProvider() {
		Context context = RuntimeEnvironment.getApplication();
		// 21 providers with pages of ten: p1 to p10 at offset 1, p11 to p20 at offset 11, and p21
		// alone at offset 21.
		ProvidersServer server = new ProvidersServer(21);
		// The adapter starts with the first page, fetched here at offset 1; showAllPages asks for
		// the rest.
		DealProvidersEndlessAdapter providers = new DealProvidersEndlessAdapter(context, server, server.getDealProviders(DealKind.any, 1));
		DealsJobsTest.showAllPages(providers, new ListView(context));
		// Offsets 1, 11 and 21 mean each request starts right after the last provider received,
		// with no gap or overlap.
		assertEquals(Arrays.asList(1, 11, 21), server.offsets);
		assertEquals(21, providers.getCount());
		assertEquals("p21", ((DealProvider) providers.getItem(20)).getDealProviderID());
	}

	@Test
	public void theKindAndTheProviderGoInTheRequestPath() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		DealsHandler handler = TestSupport.get(DealsHandler.class);
		try {
			// The synchronous call throws for an unknown provider, and the error still carries the
			// url that was built.
			handler.getDealsByProvider(DealKind.any, "gone", 26);
			fail("an unknown provider is not served");
		} catch (RetrofitError error) {
			// Kind any becomes all in the path and the provider id follows it; offset 26, 25
			// results a page and the country go in the query.
			assertEquals("http://api.listapp.example/api/d/v2/deals/all/gone/search?start=26&maxResult=25&country=es", error.getUrl());
			assertEquals(404, error.getResponse().getStatus());
		}
	}

	@Test
	public void aFailedProvidersCallShowsNoResultsOrNoConnection() {
		Context context = RuntimeEnvironment.getApplication();
		// The api url points at a host that answers nothing, so the call fails while the network
		// is still up.
		TestSupport.startWithCountry(context).saveApiUrl("http", "nohost.example");
		ActivityController<DealsActivity> controller = Robolectric.buildActivity(DealsActivity.class).setup();
		ListFragment list = (ListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("deal_providers_list");
		// With a network present, a failed call shows no results.
		TestSupport.await("no results", () -> TestSupport.texts(list.getView()).contains(context.getString(R.string.no_results)));

		// With no active network, pausing and resuming shows the no-connection message instead.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.pause().resume();
		TestSupport.await("no connection", () -> TestSupport.texts(list.getView()).contains(context.getString(R.string.no_connection_large)));
	}

	@Test
	public void aDealWithoutPictureOrLinkShowsNoOtherDealsPictureAndNoMadeUpSite() {
		Context context = RuntimeEnvironment.getApplication();
		DealsByProviderResult result = new Gson().fromJson("{'deals':[{'dealId':'d1','title':'Con foto','image':{'url':'http://nohost.example/d1.png'},"
				+ "'externalUrl':'http://viajesalba.example/oferta/d1'},{'dealId':'d2','title':'Sin foto','description':'<p>Sin foto</p>'}]}",
				DealsByProviderResult.class);
		// Cell 0 is made for d1, which has a picture; cell 1 then reuses that view for d2, which
		// has none.
		DealsByProviderAdapter grid = new DealsByProviderAdapter(context, result);
		View cell = grid.getView(0, null, new GridView(context));
		ImageView picture = (ImageView) cell.findViewById(R.id.deal_by_provider_deal_image);
		assertNotNull(picture.getDrawable());
		grid.getView(1, cell, new GridView(context));
		// The reused cell's picture is cleared, so d2 does not show d1's image.
		assertNull(picture.getDrawable());

		// Page 1 is d2, which has no external url.
		View page = (View) new DealsByProviderPagerAdapter(context, "dp1", 1, result, null).instantiateItem(new ViewPager(context), 1);
		ShadowWebView.LoadDataWithBaseURL description = shadowOf((WebView) page.findViewById(R.id.deal_detail_description_view)).getLastLoadDataWithBaseURL();
		// No base url is made up for a deal without a link, and the description is loaded as
		// given.
		assertNull(description.baseUrl);
		assertEquals("<p>Sin foto</p>", description.data);
	}

	/** Answers pages of ten made-up providers the way the backend replacement does: start is the 0-based offset. */
	private static class ProvidersServer implements DealsHandler {

		/**
		 * Every requested offset, in call order.
		 */
		private final List<Integer> offsets = new ArrayList<Integer>();
		private final int total;

		ProvidersServer(int total) {
			this.total = total;
		}

		@Override
		public DealProviderResult getDealProviders(DealKind dealKind, int offset) {
			offsets.add(offset);
			DealProviderResult page = new DealProviderResult();
			// Ids are 1-based like the offsets; i <= total stops at the last provider and i <
			// offset + 10 caps a page at ten.
			for (int i = offset; i <= total && i < offset + 10; i++) {
				page.getDealProviders().add(new Gson().fromJson("{'dealProviderID':'p" + i + "'}", DealProvider.class));
			}
			// The page reports a 0-based start, one less than the offset it was asked for.
			page.setStart(offset - 1);
			page.setMaxResult(10);
			// The total across all pages, not the size of this page.
			page.setNumResults(total);
			return page;
		}

		@Override
		public void getDealProviders(DealKind dealKind, Callback<DealProviderResult> callback) {
			// Only the synchronous provider call is used by the paging test.
			throw new UnsupportedOperationException();
		}

		@Override
		public void getDealsByProvider(DealKind dealKind, String providerId, int offset, Callback<DealsByProviderResult> callback) {
			throw new UnsupportedOperationException();
		}

		@Override
		public DealsByProviderResult getDealsByProvider(DealKind dealKind, String providerId, int offset) {
			throw new UnsupportedOperationException();
		}
	}
}
