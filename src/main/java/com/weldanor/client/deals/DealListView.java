/*
 * Shows a provider's deals as a horizontally scrolling row of tappable cards, built inside the one
 * LinearLayout child that every constructor adds. addDeals clears that row, inflates one card per
 * deal and, when the provider's total exceeds MAX_NUMBER_OF_DEALS, appends a show-more card.
 * Tapping a card starts DealsByProviderPagerActivity with the provider id and the card's list
 * index. Tapping show-more starts DealsByProviderGridActivity with the provider id only.
 */
package com.weldanor.client.deals;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.deals.activities.DealsByProviderGridActivity;
import com.weldanor.client.deals.activities.DealsByProviderPagerActivity;
import com.weldanor.client.deals.model.Deal;

import java.util.List;

public class DealListView extends HorizontalScrollView
{
	/**
	 * Compared with the provider's total, not with the size of the list passed in: a total of 6
	 * adds the show-more card, a total of 5 does not.
	 */
	public static final int MAX_NUMBER_OF_DEALS = 5;

	private LayoutInflater inflater;
	/**
	 * The single direct child of this scroll view, which can host only one; every card is added
	 * here instead.
	 */
	private LinearLayout dealsLayoutContainer;

	public DealListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDealListContainer();
	}

	public DealListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDealListContainer();
	}

	public DealListView(Context context)
	{
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDealListContainer();
	}

	private void addDealListContainer()
	{
		LinearLayout dealsLayoutContainer = new LinearLayout(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dealsLayoutContainer.setLayoutParams(layoutParams);
		this.dealsLayoutContainer = dealsLayoutContainer;
		addView(dealsLayoutContainer);
	}

	/**
	 * Adds a list of deals to the {@link DealListView}
	 * 
	 * @param deals
	 *            deals to add to the current view
	 * @param dealProviderId
	 *            id of the deal provider of the given deals
	 * @param totalNumberOfDeals
	 *            total number of deals of the given provider
	 */
	public void addDeals(List<Deal> deals, final String dealProviderId, int totalNumberOfDeals)
	{
		// Clearing first makes each call replace the row rather than append to it. An empty list
		// leaves at most the show-more card.
		dealsLayoutContainer.removeAllViews();
		for (int i = 0; i < deals.size(); i++)
		{
			addDealViewToContainer(deals.get(i), i, dealProviderId);
		}
		if (totalNumberOfDeals > MAX_NUMBER_OF_DEALS)
		{
			addMoreDealsButton(dealProviderId);
		}
		invalidate();
	}

	private void addDealViewToContainer(final Deal deal, final int position, final String dealProviderId)
	{
		// Inflating against this view with attachToRoot false gives the card layout params without
		// attaching it here. It is attached to the container at the end of the method.
		ViewGroup dealListElementLayout = (ViewGroup) inflater.inflate(R.layout.deal_provider_list_element, this, false);
		NetworkCacheableImageView dealImage = (NetworkCacheableImageView) dealListElementLayout.findViewById(R.id.deal_provider_element_image);
		dealImage.loadImage(deal.getImage().getUrl(), false);
		TextView dealText = (TextView) dealListElementLayout.findViewById(R.id.deal_provider_element_description);
		dealText.setText(deal.getTitle());

		TextView dealPrice = (TextView) dealListElementLayout.findViewById(R.id.deal_provider_element_price_text);
		// A null or non-positive price shows the web label instead. For example, 0.0 gives that
		// label, while 12.5 is formatted as currency with the deal's currency code.
		if (deal.getPrice() != null && deal.getPrice().doubleValue() > 0.0)
		{
			dealPrice.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(deal.getPrice().doubleValue(), deal.getCurrencyCode()));
		}
		else
		{
			dealPrice.setText(getContext().getString(R.string.web));
		}
		dealListElementLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent dealsByProviderPagerIntent = new Intent(getContext(), DealsByProviderPagerActivity.class);
				// With CLEAR_TOP, any activities above an existing pager activity in the task are
				// cleared rather than another copy being stacked on them.
				dealsByProviderPagerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dealsByProviderPagerIntent.putExtra("deals_provider_id", dealProviderId);
				// This is the card's index in the list passed to addDeals, so the third card sends
				// 2.
				dealsByProviderPagerIntent.putExtra("deal_position", position);
				getContext().startActivity(dealsByProviderPagerIntent);
			}
		});
		dealsLayoutContainer.addView(dealListElementLayout);
	}

	private void addMoreDealsButton(final String dealProviderId)
	{
		ViewGroup dealShowMoreDealsLayout = (ViewGroup) inflater.inflate(R.layout.deal_provider_list_show_more, this, false);
		dealShowMoreDealsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent dealsByProviderGridIntent = new Intent(getContext(), DealsByProviderGridActivity.class);
				dealsByProviderGridIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dealsByProviderGridIntent.putExtra("deals_provider_id", dealProviderId);
				getContext().startActivity(dealsByProviderGridIntent);
			}
		});
		// Added after the deal cards by addDeals, so it is always the last item in the row.
		dealsLayoutContainer.addView(dealShowMoreDealsLayout);
	}

}
