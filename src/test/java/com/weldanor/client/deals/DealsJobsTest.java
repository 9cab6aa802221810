/*
 * Exercises the deals screens end to end: the providers list with its strip of deals, the grid of
 * one provider's deals and the swipeable pager of deal details. The lists use endless adapters, so
 * showAllPages requests pages until none is pending before counting. Opened screens are checked
 * through the intents the shadows record, with assertOpened also checking the provider id, and
 * shared reads the text put in the share chooser. Recreation checks expect one fragment
 * afterwards, and a last test hands results to fragments whose screens were destroyed and passes
 * if nothing throws.
 */
package com.weldanor.client.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.deals.activities.DealsByProviderGridActivity;
import com.weldanor.client.deals.activities.DealsByProviderPagerActivity;
import com.weldanor.client.deals.fragments.DealsByProviderGridFragment;
import com.weldanor.client.deals.fragments.DealsByProviderPagerFragment;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealsByProviderResult;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The deals screens against the backend replacement, whose first provider (dp1, Viajes Alba) has 51 deals. */
@RunWith(RobolectricTestRunner.class)
public class DealsJobsTest {

	@Test
	public void providersShowAStripOfDealsEachThatOpensThePagerOrTheGrid() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		DealsActivity deals = Robolectric.buildActivity(DealsActivity.class).setup().get();
		ListFragment list = (ListFragment) deals.getSupportFragmentManager().findFragmentByTag("deal_providers_list");
		// The adapter is set only once the first page of providers has come back, so it is polled
		// for.
		TestSupport.await("the providers", () -> list.getListAdapter() != null);
		EndlessAdapter providers = (EndlessAdapter) list.getListAdapter();
		showAllPages(providers, list.getListView());
		assertEquals(3, providers.getCount());

		View row = providers.getView(0, null, list.getListView());
		// The row's texts start with the provider's deal count, then its first deal's title and
		// price; on failure the message shows the full text.
		assertTrue(TestSupport.texts(row), TestSupport.texts(row).startsWith("51 deals\nEscapada rural de 2 noches en Teruel\n€59.00\n"));
		// The strip is the deals list's first child, whose children are the deal cells plus a More
		// deals cell.
		ViewGroup strip = (ViewGroup) ((ViewGroup) row.findViewById(R.id.deal_provider_deals_list)).getChildAt(0);
		assertEquals("five deals and 'More deals'", 6, strip.getChildCount());
		// Tapping the cell at index 2 opens the pager at deal_position 2; the More deals cell and
		// the row itself open the grid instead.
		strip.getChildAt(2).performClick();
		assertEquals(2, assertOpened(deals, DealsByProviderPagerActivity.class).getIntExtra("deal_position", -1));
		strip.getChildAt(5).performClick();
		assertOpened(deals, DealsByProviderGridActivity.class);
		row.performClick();
		assertOpened(deals, DealsByProviderGridActivity.class);
	}

	@Test
	public void theGridPagesThroughEveryDealAndATapPastTheFirstPageOpensThatDeal() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsByProviderGridActivity.class).putExtra("deals_provider_id", "dp1");
		ActivityController<DealsByProviderGridActivity> controller = Robolectric.buildActivity(DealsByProviderGridActivity.class, intent).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.deals_by_provider_grid_view);
		TestSupport.await("the first page", () -> grid.getAdapter() != null);
		assertEquals("51 deals", ((TextView) controller.get().findViewById(R.id.deals_by_provider_number_of_deals)).getText().toString());
		EndlessAdapter deals = (EndlessAdapter) grid.getAdapter();
		// All pages are loaded first and the ids gathered into a set: 51 distinct ids and 51 rows
		// together mean no deal is lost or repeated at a page boundary.
		showAllPages(deals, grid);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < deals.getCount(); i++) {
			ids.add(((Deal) deals.getItem(i)).getDealId());
		}
		assertEquals("every deal once", 51, ids.size());
		assertEquals(51, deals.getCount());

		// With 25 deals a page, position 27 lies on the second page, and the pager must open at
		// that same position.
		grid.performItemClick(null, 27, 0);
		Intent tapped = assertOpened(controller.get(), DealsByProviderPagerActivity.class);
		// The pager activity is built from the intent the grid started, so it gets exactly the
		// extras the tap put in.
		DealsByProviderPagerActivity detail = Robolectric.buildActivity(DealsByProviderPagerActivity.class, tapped).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.deals_by_provider_pager_view);
		TestSupport.await("the pager", () -> pager.getAdapter() != null);
		assertEquals(27, pager.getCurrentItem());
		assertEquals("http://viajesalba.example/oferta/d28", shared(detail));

		controller.recreate();
		// Exactly one fragment after recreation, so the grid fragment is not added a second time.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		GridView restored = (GridView) controller.get().findViewById(R.id.deals_by_provider_grid_view);
		TestSupport.await("the restored grid", () -> restored.getAdapter() != null);
	}

	@Test
	public void thePagerShowsTheDealItsTermsAndPageSharesItAndLoadsMoreWhileSwiping() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsByProviderPagerActivity.class)
				.putExtra("deals_provider_id", "dp1").putExtra("deal_position", 2);
		ActivityController<DealsByProviderPagerActivity> controller = Robolectric.buildActivity(DealsByProviderPagerActivity.class, intent).setup();
		DealsByProviderPagerActivity detail = controller.get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.deals_by_provider_pager_view);
		TestSupport.await("the pager", () -> pager.getAdapter() != null);
		// Position 2 is labelled 3 of 51; page() finds it among the pager's attached children.
		View page = page(pager, "3 of 51");
		assertTrue(TestSupport.texts(page).contains("Crucero de 4 días por Baleares\n"));
		WebView description = (WebView) page.findViewById(R.id.deal_detail_description_view);
		// The description goes through loadDataWithBaseURL with the provider's site as base url;
		// the legal button then loads the terms with loadData into the same WebView.
		assertEquals("http://viajesalba.example", shadowOf(description).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<p>Crucero de 4 días por Baleares. Plazas limitadas.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
		page.findViewById(R.id.deal_detail_legal_button).performClick();
		assertEquals("<p>Oferta sujeta a disponibilidad. Precio por persona.</p>", shadowOf(description).getLastLoadData().data);
		page.findViewById(R.id.deal_detail_show_button).performClick();
		// The show button views the deal's external url, the same one the share action puts out.
		Intent visit = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://viajesalba.example/oferta/d3", visit.getDataString());
		assertEquals("http://viajesalba.example/oferta/d3", shared(detail));

		// Moving to 22 brings the second batch (50 deals) and moving to 45 brings the last (51);
		// each await waits for the count that load produces.
		pager.setCurrentItem(22);
		TestSupport.await("the second batch", () -> pager.getAdapter().getCount() == 50);
		pager.setCurrentItem(45);
		TestSupport.await("the last deal", () -> pager.getAdapter().getCount() == 51);
		pager.setCurrentItem(50);
		assertEquals("http://viajesalba.example/oferta/d67", shared(detail));

		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		ViewPager restored = (ViewPager) controller.get().findViewById(R.id.deals_by_provider_pager_view);
		TestSupport.await("the restored pager", () -> restored.getAdapter() != null);
		// After recreation the pager shares the deal at the intent's deal_position 2 again, not
		// the one swiped to.
		assertEquals("http://viajesalba.example/oferta/d3", shared(controller.get()));
	}

	@Test
	public void answersThatComeAfterTheUserLeftTheDealsScreensAreDropped() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsByProviderGridActivity.class).putExtra("deals_provider_id", "dp1");
		ActivityController<DealsByProviderGridActivity> grid = Robolectric.buildActivity(DealsByProviderGridActivity.class, intent).setup();
		DealsByProviderGridFragment gridFragment = (DealsByProviderGridFragment) grid.get().getSupportFragmentManager().findFragmentByTag("deals_by_provider_grid");
		// The grid screen is fully destroyed before its fragment gets a late failure.
		grid.pause().stop().destroy();
		// No assertion follows: the test fails only if a callback on a destroyed fragment throws.
		gridFragment.failure(new WeldanorError("no connection"));

		// The same intent is reused for the pager, with the deal_position it needs added.
		intent.setClass(RuntimeEnvironment.getApplication(), DealsByProviderPagerActivity.class).putExtra("deal_position", 2);
		ActivityController<DealsByProviderPagerActivity> pager = Robolectric.buildActivity(DealsByProviderPagerActivity.class, intent).setup();
		DealsByProviderPagerFragment pagerFragment = (DealsByProviderPagerFragment) pager.get().getSupportFragmentManager().findFragmentByTag("deals_by_provider_pager");
		pager.pause().stop().destroy();
		// An empty result and a failure both arrive after destroy and must be dropped without
		// error.
		pagerFragment.success(new DealsByProviderResult());
		pagerFragment.failure(new WeldanorError("no connection"));
	}

	/** Shows the pending row of an endless adapter until it has no more pages. */
	static void showAllPages(EndlessAdapter adapter, ViewGroup parent) {
		// While the endless adapter reports more rows than its wrapped adapter, its last row is
		// the pending one; asking for that row's view starts the next load, and the loop ends once
		// both counts agree, e.g. 25 loaded rows plus the pending one make 26 against 25.
		while (adapter.getCount() > adapter.getWrappedAdapter().getCount()) {
			// Kept as a final local for the lambda, which waits until the count differs from it.
			final int count = adapter.getCount();
			adapter.getView(count - 1, null, parent);
			TestSupport.await("the next page", () -> adapter.getCount() != count);
		}
	}

	/**
	 * Consumes the next started activity, so checks take the intents in order; every opened deals
	 * screen must carry provider dp1.
	 */
	private static Intent assertOpened(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals("dp1", next.getStringExtra("deals_provider_id"));
		return next;
	}

	private static View page(ViewPager pager, String number) {
		// ViewPager keeps only nearby pages as children, not in position order, so pages are found
		// by their label text; fails if none shows it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (TestSupport.texts(pager.getChildAt(i)).contains(number)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + number);
	}

	private static String shared(DealsByProviderPagerActivity detail) {
		// Share starts a chooser, and the shared text sits in the intent the chooser wraps as
		// EXTRA_INTENT.
		shadowOf(detail).clickMenuItem(R.id.share_deal);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
