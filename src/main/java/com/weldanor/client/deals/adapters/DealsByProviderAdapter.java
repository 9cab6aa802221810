/*
 * Binds each deal of a DealsByProviderResult to a cell with its image, an HTML-rendered title and
 * a price. The result is held by reference and handed out by getDealsByProviderResult, which the
 * endless wrapper uses to append later pages to this same deal list.
 */
package com.weldanor.client.deals.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealsByProviderResult;

public class DealsByProviderAdapter extends BaseAdapter {

    private final Context context;
    private final DealsByProviderResult dealsByProviderResult;
    private LayoutInflater inflater;

    public DealsByProviderAdapter(final Context context, final DealsByProviderResult dealsByProviderResult) {
        this.context = context;
        this.dealsByProviderResult = dealsByProviderResult;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dealsByProviderResult.getDeals().size();
    }

    @Override
    public Deal getItem(final int position) {
        return dealsByProviderResult.getDeals().get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The item id is the hash of the deal ID string.
        return getItem(position).getDealId().hashCode();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final DealsByProviderHolder holder;
        // Cells are inflated only when nothing is recycled; the holder is kept on the view tag for
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deals_by_provider_element_layout, parent, false);
            holder = new DealsByProviderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DealsByProviderHolder) convertView.getTag();
        }
        final Deal deal = getItem(position);
        // The image is loaded only when the deal has one with a URL; otherwise a recycled cell's
        // picture is cleared.
        if (deal.getImage() != null && deal.getImage().getUrl() != null) {
            holder.getDealImageView().loadImage(deal.getImage().getUrl(), false);
        } else {
            holder.getDealImageView().setImageDrawable(null);
        }
        // The title is parsed as HTML, so markup in it is rendered rather than shown as tags.
        holder.getDealDescription().setText(Html.fromHtml(deal.getTitle()));
        // The price takes one of three forms: with a non-empty currency code, the amount formatted
        // with its currency symbol; with a price but no code, the plain formatted number; with no
        // price at all, the web string resource.
        if (deal.getPrice() != null && !TextUtils.isEmpty(deal.getCurrencyCode())) {
            holder.getDealPrice().setText(
                    NumberFormatUtils.formatNumberAsACurrencyWithSymbol(deal.getPrice().doubleValue(),
                            deal.getCurrencyCode()));
        } else if (deal.getPrice() != null) {
            holder.getDealPrice().setText(NumberFormatUtils.getNumberFormater().format(deal.getPrice().doubleValue()));
        } else {
            holder.getDealPrice().setText(context.getString(R.string.web));
        }
        return convertView;
    }

    public DealsByProviderResult getDealsByProviderResult() {
        return dealsByProviderResult;
    }

}
