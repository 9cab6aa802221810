/*
 * Gives typed access to the image, price and description views of one deal cell; each getter looks
 * its view up by ID on every call rather than caching it.
 */
package com.weldanor.client.deals.adapters;

import android.view.View;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;

public class DealsByProviderHolder {
    private final View convertView;

    public DealsByProviderHolder(final View convertView) {
        this.convertView = convertView;
    }

    public NetworkCacheableImageView getDealImageView() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.deal_by_provider_deal_image);
    }

    public TextView getDealPrice() {
        return (TextView) convertView.findViewById(R.id.deals_by_provider_price);
    }

    public TextView getDealDescription() {
        return (TextView) convertView.findViewById(R.id.deals_by_provider_description);
    }
}
