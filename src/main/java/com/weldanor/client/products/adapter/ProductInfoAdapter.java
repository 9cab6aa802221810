/*
 * Lists a product's prices from cheapest to dearest, followed by one extra row that invites the
 * user to add a price. Rows are told apart by the price value: -1 marks the add row, -2 an empty
 * slot, and any other non-null value a real price. A real price is shown with its store image, a
 * colour relative to the average, and a small history chart when the second constructor supplied
 * evolution data. Each row kind sets the visibility of all seven holder views, so a recycled row
 * drops the previous kind's views.
 */
package com.weldanor.client.products.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.utils.image.ImageUtils;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;
import com.weldanor.client.stores.view.PricesEvolutionGraphicBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductInfoAdapter extends BaseAdapter {

    /**
     * Average against which each real price is coloured as cheaper, dearer or equal.
     */
    private double productAvgPrice;
    private List<Price> prices;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null when the three-argument constructor was used, which turns off the chart lookup in
     * fillProductPrices.
     */
    private Map<String, StoreProductPriceEvolution> mapStorePricesEvolution;
    private PricesEvolutionGraphicBuilder graphicBuilder;

    public ProductInfoAdapter(final Context context, double productAvgPrice, final List<Price> prices) {
	this.context = context;
	this.productAvgPrice = productAvgPrice;
	this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Order prices
	this.prices = new ArrayList<Price>(prices);
	// The list is copied before sorting, so the caller's list is neither reordered nor given the
	// extra row.
	Collections.sort(this.prices, new PriceComparator());
	// Add slot to add user price
	final Price addPrice = new Price();
	// The -1 sentinel is added after sorting, so it stays the last row even though it would sort
	// ahead of any positive price.
	addPrice.setPrice(new BigDecimal(-1));
	this.prices.add(addPrice);
    }

    public ProductInfoAdapter(final FragmentActivity context, double productAvgPrice, final List<Price> productPrices,
	    final List<StoreProductPriceEvolution> pricesEvolution) {
	this(context, productAvgPrice, productPrices);
	// Entries are keyed by store product id, which is a served price's id.
	this.mapStorePricesEvolution = convertPricesEvolutionToMap(pricesEvolution);
	this.graphicBuilder = new PricesEvolutionGraphicBuilder(this.context);
    }

    private Map<String, StoreProductPriceEvolution> convertPricesEvolutionToMap(
	    final List<StoreProductPriceEvolution> pricesEvolution) {
	final Map<String, StoreProductPriceEvolution> storePricesEvolution = new HashMap<String, StoreProductPriceEvolution>();

	// pricesEvolution must be non-null; when two entries share a store product id, the later one
	// replaces the earlier in the map.
	for (final StoreProductPriceEvolution priceEvolution : pricesEvolution) {
	    storePricesEvolution.put(priceEvolution.getStoreProductId(), priceEvolution);
	}

	return storePricesEvolution;

    }

    @Override
    public int getCount() {
	return this.prices.size();
    }

    @Override
    public Price getItem(final int position) {
	return this.prices.get(position);
    }

    @Override
    public long getItemId(final int position) {
	return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
	View viewToUse = convertView;
	ProductPriceViewHolder viewHolder;
	if (viewToUse == null) {
	    viewToUse = this.inflater.inflate(R.layout.product_store_price_layout_element, parent, false);
	    viewHolder = new ProductPriceViewHolder(viewToUse);
	    viewToUse.setTag(viewHolder);
	} else {
	    viewHolder = (ProductPriceViewHolder) viewToUse.getTag();
	}

	final Price price = getItem(position);

	// Sentinels are matched through doubleValue, so BigDecimal -1 and -1.00 both select the add
	// row; the row added by the constructor holds new BigDecimal(-1) and lands here.
	if (price.getPrice() != null && price.getPrice().doubleValue() == -1) {
	    showAddUserPriceElement(viewHolder);

	    // The add row gets a tinted background; the other branches set white again because the row
	    // may be recycled.
	    viewToUse.setBackgroundColor(context.getResources().getColor(R.color.light_blue_transparent));

	} else if (price.getPrice() != null && price.getPrice().doubleValue() == -2) {

	    showEmptySlot(viewHolder);

	    viewToUse.setBackgroundColor(context.getResources().getColor(android.R.color.white));

	} else if (price.getPrice() != null) {

	    fillProductPrices(viewHolder, price);
	    viewToUse.setBackgroundColor(context.getResources().getColor(android.R.color.white));

	}
	return viewToUse;
    }

    private void showAddUserPriceElement(ProductPriceViewHolder viewHolder) {
	viewHolder.getStoreImage().setVisibility(View.GONE);
	viewHolder.getAddPriceImageView().setVisibility(View.VISIBLE);
	viewHolder.getPriceEvolutionGraph().setVisibility(View.GONE);
	viewHolder.getAddPriceLabel().setVisibility(View.VISIBLE);
	viewHolder.getPrice().setVisibility(View.GONE);
	viewHolder.getUserPriceLayer().setVisibility(View.GONE);
	viewHolder.getEmptySlot().setVisibility(View.GONE);
    }

    private void showEmptySlot(ProductPriceViewHolder viewHolder) {
	viewHolder.getStoreImage().setVisibility(View.GONE);
	viewHolder.getAddPriceImageView().setVisibility(View.GONE);
	viewHolder.getPriceEvolutionGraph().setVisibility(View.GONE);
	viewHolder.getAddPriceLabel().setVisibility(View.GONE);
	viewHolder.getPrice().setVisibility(View.GONE);
	viewHolder.getUserPriceLayer().setVisibility(View.GONE);
	viewHolder.getEmptySlot().setVisibility(View.VISIBLE);
    }

    private void fillProductPrices(ProductPriceViewHolder viewHolder, final Price price) {
	// Show store image
	if (price.getStore() != null && price.getStore().hasImage()) {
	    viewHolder.getStoreImage().loadImage(price.getStore().getImage().getUrl(), price.getStore().getName());
	} else {
	    // Clearing the store image keeps a recycled row from showing the previous store's logo.
	    viewHolder.getStoreImage().setImageDrawable(null);

	}
	// Show price
	configurePrice(viewHolder, price);

	// Show price evolution chart

	if (mapStorePricesEvolution != null && mapStorePricesEvolution.containsKey(price.getPriceId())) {
	    showPricesEvolution(viewHolder.getPriceEvolutionGraph(), mapStorePricesEvolution.get(price.getPriceId()));
	} else {
	    // Cleared when no evolution data matches this price id, so a recycled row does not keep an
	    // earlier chart.
	    viewHolder.getPriceEvolutionGraph().setImageDrawable(null);
	}

	// Show layers
	viewHolder.getAddPriceImageView().setVisibility(View.GONE);
	viewHolder.getStoreImage().setVisibility(View.VISIBLE);

	viewHolder.getAddPriceLabel().setVisibility(View.GONE);
	viewHolder.getPriceEvolutionGraph().setVisibility(View.VISIBLE);
	viewHolder.getPrice().setVisibility(View.VISIBLE);

	viewHolder.getEmptySlot().setVisibility(View.GONE);

	// Only a kind equal to "user" shows the overlay marking the user's own price; a null kind
	// hides it.
	if ("user".equals(price.getKind())) {
	    viewHolder.getUserPriceLayer().setVisibility(View.VISIBLE);
	} else {
	    viewHolder.getUserPriceLayer().setVisibility(View.GONE);
	}
    }

    private void configurePrice(ProductPriceViewHolder viewHolder, final Price price) {
	// Formatting uses each price's own currency code, so rows can show different currencies.
	viewHolder.getPrice().setText(
		NumberFormatUtils.formatNumberAsACurrencyWithSymbol(price.getPrice().doubleValue(),
			price.getCurrencyCode()));

	configurePriceColor(viewHolder, price);

	// Prices with a kind and a non-empty link get the redirect arrow background. Both branches
	// reapply the 10px right padding, since setting a background drawable can replace a view's
	// padding with the drawable's own.
	if (price.getKind() != null && !TextUtils.isEmpty(price.getLink())) {
	    viewHolder.getPrice().setBackgroundResource(R.drawable.redirect_arrow_bkg);
	    viewHolder.getPrice().setPadding(0, 0, 10, 0);
	} else {
	    viewHolder.getPrice().setBackgroundDrawable(null);
	    viewHolder.getPrice().setPadding(0, 0, 10, 0);
	}
    }

    private void configurePriceColor(ProductPriceViewHolder viewHolder, final Price price) {

	// Example: with an average of 2.00, a price of 1.50 takes the cheaper colour, 2.50 the
	// expensive colour, and exactly 2.00 the average colour; the comparison is made on doubles.
	if (productAvgPrice > price.getPrice().doubleValue()) {
	    viewHolder.getPrice().setTextColor(context.getResources().getColor(R.color.price_cheaper_avg_color));
	} else if (productAvgPrice < price.getPrice().doubleValue()) {
	    viewHolder.getPrice().setTextColor(context.getResources().getColor(R.color.price_expensive_avg_color));
	} else {
	    viewHolder.getPrice().setTextColor(context.getResources().getColor(R.color.avg_price_color));
	}
    }

    private void showPricesEvolution(ImageView priceEvolutionGraph,
	    StoreProductPriceEvolution storeProductPriceEvolution) {
	// A builder is made on each call and renders the history into a bitmap of 160 by 60 dp,
	// converted to pixels.
	PricesEvolutionGraphicBuilder graphicBuilder = new PricesEvolutionGraphicBuilder(this.context);
	Bitmap graph = graphicBuilder.showPriceGraph(storeProductPriceEvolution,
		ImageUtils.dpToPixels(160),
		ImageUtils.dpToPixels(60));
	priceEvolutionGraph.setImageBitmap(graph);

    }
}
