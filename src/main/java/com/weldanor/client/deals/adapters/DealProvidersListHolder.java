/*
 * Gives typed access to the logo image, deal count text and deal strip of one provider row; each
 * getter looks its view up by ID in the row on every call instead of keeping a reference.
 */
package com.weldanor.client.deals.adapters;

import android.view.View;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.deals.DealListView;

public class DealProvidersListHolder {

    private final View convertView;

    public DealProvidersListHolder(final View convertView) {
        this.convertView = convertView;
    }

    public NetworkCacheableImageView getProviderImage() {
        return (NetworkCacheableImageView) convertView.findViewById(R.id.deal_provider_image);
    }

    public TextView getNumberOfProviderDeals() {
        return (TextView) convertView.findViewById(R.id.deal_provider_num_of_deals);
    }

    public DealListView getDealsListView() {
        return (DealListView) convertView.findViewById(R.id.deal_provider_deals_list);
    }

}
