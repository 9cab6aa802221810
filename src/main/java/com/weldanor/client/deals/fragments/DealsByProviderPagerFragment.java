package com.weldanor.client.deals.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.deals.adapters.DealsByProviderPagerAdapter;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealsByProviderResult;

import roboguice.inject.InjectView;

/**
 * Shows one provider's deals, one per page. It opens at the position chosen in the grid and
 * fetches the next batch as the user nears the end of what is loaded.
 */
public class DealsByProviderPagerFragment extends RoboSherlockFragment implements Callback<DealsByProviderResult>,
		ViewPager.OnPageChangeListener {

	private static final String DEALS_PROVIDER_ID = "deals_provider_id";

	private static final String DEAL_POSITION = "deal_position";

	private static final String TAG = DealsByProviderPagerFragment.class.getSimpleName();

	@InjectView(R.id.deals_by_provider_pager_view)
	private ViewPager dealsPager;

	@Inject
	private DealsHandler dealsHandler;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	
	private int dealPosition;

	private String dealsProviderId;

	private DealsByProviderResult dealsResult;

	private volatile Boolean paginatingMoreDeals;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both arguments are required. The position is the page shown first.
		if (!getArguments().containsKey(DEALS_PROVIDER_ID) || !getArguments().containsKey(DEAL_POSITION)) {
			throw new IllegalArgumentException("You MUST pass '" + DEALS_PROVIDER_ID + "' and ' "
					+ DEAL_POSITION + "' as a fragment argument");
		}

		dealsProviderId = getArguments().getString(DEALS_PROVIDER_ID);
		dealPosition = getArguments().getInt(DEAL_POSITION);
		// Set before any page change so the unboxing in onPageSelected never meets null.
		paginatingMoreDeals = Boolean.FALSE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		return inflater.inflate(R.layout.deals_by_provider_pager_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The first batch is asked here; success asks for the next ones until the starting
		// position is loaded.
		dealsHandler.getDealsByProvider(DealKind.any, dealsProviderId, 1, this);
	}

	public void success(DealsByProviderResult result) {

		if (getActivity() == null) return;
		// A position past the loaded deals (a grid tap after the grid paged on) needs the next batch
		if (dealsResult != null) {
			result.getDeals().addAll(0, dealsResult.getDeals());
		}
		if (dealPosition >= result.getDeals().size() && result.nextOffset() <= result.getNumResults()) {
			dealsResult = result;
			dealsHandler.getDealsByProvider(DealKind.any, dealsProviderId, result.nextOffset(), this);
			return;
		}

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		// Guardamos el resultado de forma global para gestionar el paginado de resultados
		dealsResult = result;

		DealsByProviderPagerAdapter pagerAdapter = new DealsByProviderPagerAdapter(getActivity(),
				dealsProviderId, dealPosition, result, thirdPartyHandler);

		dealsPager.setAdapter(pagerAdapter);

		// Set after the adapter is attached so the position refers to loaded pages.
		dealsPager.setCurrentItem(dealPosition);

		// The listener is attached after the initial jump, so that jump never starts paging.
		dealsPager.setOnPageChangeListener(this);

	}

	public void failure(WeldanorError error) {
		if (getActivity() == null) return;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		Log.e(TAG, "Error trying to show deals in detail by provider");
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the user begins dragging,
	 * when the pager is automatically settling to the current page, or when it is fully stopped/idle.
	 * 
	 * @param state
	 *            The new scroll state.
	 * 
	 * @see ViewPager#SCROLL_STATE_IDLE
	 * @see ViewPager#SCROLL_STATE_DRAGGING
	 * @see ViewPager#SCROLL_STATE_SETTLING
	 */
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * This method will be invoked when the current page is scrolled, either as part of a programmatically initiated
	 * smooth scroll or a user initiated touch scroll.
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed. Page position+1 will be visible if
	 *            positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	public void onPageSelected(int position) {
		Log.i(TAG, "Page changed!");
		// Si ya tenemos resultado y no se esta paginando mas resultados
		if (dealsResult != null && !paginatingMoreDeals) {
			synchronized (paginatingMoreDeals) {
				// Se bloquea el paginado de resultados
				paginatingMoreDeals = Boolean.TRUE;
				// The load triggers from five pages before the end of the last batch; start is the
				// batch's 0-based offset. Example: start 0, maxResult 20 triggers from position 15;
				// after start becomes 20, from 35.
				if (position >= dealsResult.getStart() + dealsResult.getMaxResult() - 5) {
					getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
					// The flag stays TRUE here. Only the request callback releases it.
					addMoreResultsToPager();

					// no se libera el bloqueo de resultados debido a que se sabe que se paginaran mas resultados,
					// cuando
					// haya finalizado se liberara
				} else {
					// si no se añaden mas resultados se libera el bloqueo para poder paginar la siguiente secuencia
					paginatingMoreDeals = Boolean.FALSE;
				}
			}
		}
	}

	private void addMoreResultsToPager() {
		// The offset comes from the result saved in success. onPageSelected also reads that
		// result's start, so that start must move forward after each batch.
		dealsHandler.getDealsByProvider(DealKind.any, dealsProviderId, dealsResult.nextOffset(),
				new Callback<DealsByProviderResult>() {

					public void success(DealsByProviderResult result) {
						
						if (getActivity() == null) return;
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						
						//Añadimos la nueva informacion
						DealsByProviderResult dealsFromAdapter = ((DealsByProviderPagerAdapter) dealsPager.getAdapter()).getDealsResult();
						// New deals are appended to the adapter's list in place. Start then moves
						// to the returned batch, shifting the next trigger by maxResult.
						dealsFromAdapter.getDeals().addAll(result.getDeals());
						dealsFromAdapter.setStart(result.getStart());
						
						//Refrescamos el adaptador
						((DealsByProviderPagerAdapter) dealsPager.getAdapter()).notifyDataSetChanged();
						
						//Liberamos el flag de bloqueo
						paginatingMoreDeals = Boolean.FALSE;				
					}

					public void failure(WeldanorError error) {
						if (getActivity() == null) return;
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						// The flag is released on failure as well, or paging would stay blocked
						// for good. A retry happens only when the user lands on the trigger
						// position again.
						paginatingMoreDeals = Boolean.FALSE;
					}
				});
		
	}
	
	public Deal getCurrentDeal() {
		// Returns null until the first batch arrives. The pager's current item indexes into the
		// combined list of loaded deals.
		return dealsResult == null ? null : dealsResult.getDeals().get(dealsPager.getCurrentItem());
	}

}
