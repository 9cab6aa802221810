/*
 * Builds swipeable detail pages, one for each deal in a provider's DealsByProviderResult.
 * instantiateItem inflates a page and fills in the image, price, position counter, provider logo,
 * title and an HTML description in a WebView. It also wires the buttons: info reloads the
 * description, legal shows the terms of contract in its place, and show records an analytics event
 * through ThirdPartyHandler and opens the deal's external URL. The inflated layout itself is the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package com.weldanor.client.deals.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealsByProviderResult;

import java.util.HashMap;
import java.util.Map;

public class DealsByProviderPagerAdapter extends PagerAdapter {

	@SuppressWarnings("unused")
	public static final String TAG = DealsByProviderPagerAdapter.class.getSimpleName();
	private final Context context;
	private final String dealsProviderId;
	private final int dealPosition;
	private final DealsByProviderResult dealsResult;
	private final LayoutInflater inflater;
	private final ThirdPartyHandler thirdPartyHandler;

	public DealsByProviderPagerAdapter(final Context context, final String dealsProviderId, final int dealPosition,
			final DealsByProviderResult dealsResult, final ThirdPartyHandler thirdPartyHandler) {
		super();
		this.context = context;
		this.dealsProviderId = dealsProviderId;
		this.dealPosition = dealPosition;
		this.dealsResult = dealsResult;
		this.thirdPartyHandler = thirdPartyHandler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dealsResult.getDeals().size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the page layout as its key, so a view matches only that same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		// Inflated without attaching; the layout is added to the container only at the end, after
		// every view is filled in.
		final RelativeLayout dealDetailLayout = (RelativeLayout) inflater.inflate(R.layout.deal_detail_layout,
				container, false);
		final NetworkCacheableImageView dealImage = (NetworkCacheableImageView) dealDetailLayout
				.findViewById(R.id.deal_detail_image);
		final TextView dealPrice = (TextView) dealDetailLayout.findViewById(R.id.deal_detail_price);
		final Button showButton = (Button) dealDetailLayout.findViewById(R.id.deal_detail_show_button);
		final TextView numberOfDeals = (TextView) dealDetailLayout.findViewById(R.id.deal_detail_number_of_deals);
		final NetworkCacheableImageView providerImage = (NetworkCacheableImageView) dealDetailLayout
				.findViewById(R.id.deal_detail_provider_image);
		final TextView dealTitle = (TextView) dealDetailLayout.findViewById(R.id.deal_detail_title);
		final ImageButton infoButton = (ImageButton) dealDetailLayout.findViewById(R.id.deal_detail_info_button);
		final ImageButton legalButton = (ImageButton) dealDetailLayout.findViewById(R.id.deal_detail_legal_button);
		final WebView descriptionView = (WebView) dealDetailLayout.findViewById(R.id.deal_detail_description_view);

		// JavaScript is switched off before any content reaches the description view.
		defineWebViewSettings(descriptionView);

		final Deal deal = dealsResult.getDeals().get(position);

		if (deal.getImage() != null && !TextUtils.isEmpty(deal.getImage().getUrl())) {
			dealImage.loadImage(deal.getImage().getUrl(), false, false);
		}

		// Only a positive price is shown; a null, zero or negative price makes the text INVISIBLE,
		// which still keeps its space in the layout.
		if (deal.getPrice() != null && deal.getPrice().doubleValue() > 0) {
			dealPrice.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(deal.getPrice().doubleValue(),
					deal.getCurrencyCode()));
		} else {
			dealPrice.setVisibility(View.INVISIBLE);
		}
		// The counter is 1-based and measured against the provider's reported total, not the
		// loaded deals: position 2 of a result reporting 40 yields 3 and 40 in the
		// number_of_elements format.
		numberOfDeals.setText(String.format(context.getString(R.string.number_of_elements), position + 1,
				dealsResult.getNumResults()));

		// The logo comes from the result's provider, so every page shows the same one.
		if (dealsResult.getProvider() != null && !TextUtils.isEmpty(dealsResult.getProvider().getLogoUrl())) {
			providerImage.loadImage(dealsResult.getProvider().getLogoUrl(), false, false, false);
		}
		dealTitle.setText(deal.getTitle());
		loadDescriptionInWebView(descriptionView, deal);
		// A deal with no external URL gets no click listener and a disabled show button.
		if (!TextUtils.isEmpty(deal.getExternalUrl())) {
			showButton.setOnClickListener(showButtonClickListener(deal));
		} else {
			showButton.setEnabled(false);
		}
		infoButton.setOnClickListener(infoButtonClickListener(descriptionView, deal));

		// The legal button works only when terms exist; otherwise it is disabled.
		if (!TextUtils.isEmpty(deal.getTermsOfContract())) {
			legalButton.setOnClickListener(legalButtonClickListener(descriptionView, deal.getTermsOfContract()));
		} else {
			legalButton.setEnabled(false);
		}

		container.addView(dealDetailLayout);

		return dealDetailLayout;
	}

	private void loadDescriptionInWebView(final WebView descriptionView, final Deal deal) {
		// Only the scheme and authority of the deal's external URL are kept, so relative links and
		// images in the description resolve against the deal's site. Without a URL there is no base.
		String baseUrl = null;
		if (!TextUtils.isEmpty(deal.getExternalUrl())) {
			final Uri uri = Uri.parse(deal.getExternalUrl());
			// Path, query and fragment are dropped, while a port in the authority is kept.
			baseUrl = uri.getScheme() + "://" + uri.getAuthority();
		}
		// The last argument is the history URL, left null.
		descriptionView.loadDataWithBaseURL(baseUrl, deal.getDescription(), "text/html", "UTF-8", null);
	}

	private void defineWebViewSettings(final WebView webview) {
		webview.getSettings().setJavaScriptEnabled(false);
		webview.setWebChromeClient(new WebChromeClient());
	}

	private View.OnClickListener infoButtonClickListener(final WebView descriptionView, final Deal deal) {
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Puts the description back, replacing any terms the legal button loaded.
				loadDescriptionInWebView(descriptionView, deal);
			}
		};
	}

	private View.OnClickListener legalButtonClickListener(final WebView descriptionView, final String termsOfContract) {
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Unlike the description, the terms are loaded without a base URL taken from the
				// deal's site.
				descriptionView.loadData(termsOfContract, "text/html", "UTF-8");
			}
		};
	}

	private View.OnClickListener showButtonClickListener(final Deal deal) {
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The analytics event is recorded before the viewer activity is started.
				logDealThatUserClickedToVisit(deal);
				final Intent showWebIntent = new Intent(Intent.ACTION_VIEW);
				showWebIntent.setData(Uri.parse(deal.getExternalUrl()));
				context.startActivity(showWebIntent);
			}
		};
	}

	private void logDealThatUserClickedToVisit(final Deal deal) {
		final Map<String, String> dealData = new HashMap<String, String>();
		dealData.put("id_deal", deal.getDealId());
		dealData.put("deal_name", deal.getTitle());
		// Provider fields are added only when the deal has a provider; otherwise the event carries
		// just the deal ID and title.
		if (deal.hasProvider()) {
			dealData.put("id_provider", deal.getProvider().getDealProviderID());
			dealData.put("deal_provider_name", deal.getProvider().getName());
		}
		thirdPartyHandler.registerEvent("Visit deal link", dealData);
	}

	/**
	 * Removes the layout that instantiateItem returned as this page's key; the container is cast
	 * to ViewPager.
	 */
	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object view) {
		((ViewPager) container).removeView((View) view);

	}

	public DealsByProviderResult getDealsResult() {
		return dealsResult;
	}

}
