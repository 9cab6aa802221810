/*
 * Shows the deals of one provider in a grid: the provider id is read from the fragment arguments
 * in onCreate, the first batch is requested once the view exists, and success fills the grid, the
 * logo and the total count. The activity's indeterminate spinner runs from view creation until a
 * reply arrives while attached. Tapping a cell registers an analytics event and opens the pager
 * activity at that cell's position for the same provider.
 */
package com.weldanor.client.deals.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.deals.activities.DealsByProviderPagerActivity;
import com.weldanor.client.deals.adapters.DealsByProviderEndlessAdapter;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealsByProviderResult;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class DealsByProviderGridFragment extends RoboSherlockFragment implements Callback<DealsByProviderResult> {

	public static final String TAG = DealsByProviderGridFragment.class.getSimpleName();

	@InjectView(R.id.deals_by_provider_image)
	private NetworkCacheableImageView providerImage;

	@InjectView(R.id.deals_by_provider_number_of_deals)
	private TextView totalNumberOfDeals;

	@InjectView(R.id.deals_by_provider_grid_view)
	private GridView dealsByProviderGrid;

	@Inject
	private DealsHandler dealsHandler;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	/**
	 * Set once in onCreate from the arguments and reused for every request, the adapter and the
	 * intent to the pager.
	 */
	private String dealsProviderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing argument fails here at creation instead of later as a null provider id in the
		// request.
		if (!getArguments().containsKey("deals_provider_id")) {
			throw new IllegalArgumentException("You MUST pass 'deals_provider_id' as a fragment argumnet");

		}

		dealsProviderId = getArguments().getString("deals_provider_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The spinner starts when the view is built. Success and failure (while attached) both
		// turn it off.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		return inflater.inflate(R.layout.deals_by_provider_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Issued after super.onViewCreated, which in RoboGuice fragments fills the @InjectView
		// fields that success writes to; 1 is the same first value the pager fragment asks with.
		dealsHandler.getDealsByProvider(DealKind.any, dealsProviderId, 1, this);
	}

	public void success(DealsByProviderResult result) {

		// Replies after detach are dropped, because getSherlockActivity and getString need an
		// attached fragment.
		if (getActivity() != null) {

			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

			DealsByProviderEndlessAdapter gridAdapter = new DealsByProviderEndlessAdapter(getActivity(),
					dealsProviderId, dealsHandler, result);

			dealsByProviderGrid.setAdapter(gridAdapter);
			dealsByProviderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The deal is read from the adapter, so position indexes the adapter's items,
					// and that same position is handed on to the pager.
					Deal deal = (Deal) parent.getItemAtPosition(position);
					logSelectedDeal(deal);
					goToDetailOfSelectedDeal(position);
				}

			});

			// The logo is optional: with no provider or no logo URL the image view is left
			// untouched.
			if (result.getProvider() != null && result.getProvider().getLogoUrl() != null) {
				providerImage.loadImage(result.getProvider().getLogoUrl(), false, false, false);
			}

			// For example, 42 results gives "42 " followed by the deals_suffix string.
			totalNumberOfDeals.setText(result.getNumResults() + " " + getString(R.string.deals_suffix));
		}
	}

	private void logSelectedDeal(Deal deal) {
		Map<String, String> dealLogData = new HashMap<String, String>();
		dealLogData.put("id_deal", deal.getDealId());
		// Only the deal id is always sent; provider id, provider name and also the deal title are
		// added only when the deal has a provider.
		if (deal.hasProvider()) {
			dealLogData.put("id_provider", deal.getProvider().getDealProviderID());
			dealLogData.put("provider_name", deal.getProvider().getName());
			dealLogData.put("deal_name", deal.getTitle());
		}
		thirdPartyHandler.registerEvent("Deal clicked", dealLogData);
	}

	/**
	 * Create an intent to go to the detail of selected deal
	 * 
	 * @param position
	 */
	private void goToDetailOfSelectedDeal(int position) {
		Intent dealsByProviderPagerIntent = new Intent(getActivity(), DealsByProviderPagerActivity.class);
		// Both extras use the keys that DealsByProviderPagerFragment requires as arguments, and
		// the grid position becomes the pager's starting item.
		dealsByProviderPagerIntent.putExtra("deal_position", position);
		dealsByProviderPagerIntent.putExtra("deals_provider_id", dealsProviderId);

		// Preparamos nunestro intent
		dealsByProviderPagerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Lanzamos nuestra Activity
		startActivity(dealsByProviderPagerIntent);
	}

	/**
	 * Unlike the provider list, a failure shows no message and sets no adapter; only the spinner
	 * is stopped and the error is logged without its cause.
	 */
	public void failure(WeldanorError error) {
		if (getActivity() == null) return;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		Log.e(TAG, "Error trying to show deals by provider");
	}
}
