/*
 * Turns the providers of a DealProviderResult into list rows, each with a logo, a deal count and a
 * strip of that provider's deals, and opens the provider's deal grid on tap. The result is held by
 * reference and handed out by getDealProviderResults, so providers appended to its list by the
 * endless wrapper appear here through getCount and getItem.
 */
package com.weldanor.client.deals.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.deals.activities.DealsByProviderGridActivity;
import com.weldanor.client.deals.model.Deal;
import com.weldanor.client.deals.model.DealProvider;
import com.weldanor.client.deals.model.DealProviderResult;

import java.util.ArrayList;

public class DealProvidersListAdapter extends BaseAdapter {

    private final Context context;
    private final DealProviderResult dealProviderResults;
    private final LayoutInflater inflater;

    public DealProvidersListAdapter(final Context context, final DealProviderResult dealProviderResults) {
        this.context = context;
        this.dealProviderResults = dealProviderResults;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dealProviderResults.getDealProviders().size();
    }

    @Override
    public DealProvider getItem(final int position) {
        return dealProviderResults.getDealProviders().get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is the hash of the provider ID string, so a given ID always maps to the same
        // id.
        return getItem(position).getDealProviderID().hashCode();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final DealProvidersListHolder holder;
        // A row is inflated only when there is no view to recycle; the holder is stored as the
        // view's tag so a recycled row gets it back instead of making a new one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deal_provider_list_elements, parent, false);
            holder = new DealProvidersListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DealProvidersListHolder) convertView.getTag();
        }

        final DealProvider dealProvider = getItem(position);
        holder.getProviderImage().loadImage(dealProvider.getLogoUrl(), false, false, false);
        // The count shown is the provider's total, not the size of the deal list it carries; a
        // provider whose list is null shows 0 and gives the strip an empty list rather than null.
        if (dealProvider.getDeals() != null) {
            holder.getNumberOfProviderDeals().setText("" + dealProvider.getTotal() + " "
                    + context.getString(R.string.deals_suffix));

            holder.getDealsListView().addDeals(dealProvider.getDeals(), dealProvider.getDealProviderID(),
                    dealProvider.getTotal());
        } else {
            holder.getNumberOfProviderDeals().setText("0 " + context.getString(R.string.deals_suffix));
            holder.getDealsListView().addDeals(new ArrayList<Deal>(), dealProvider.getDealProviderID(),
                    dealProvider.getTotal());
        }
        // A new listener is set on every bind, so a recycled row opens the provider now at this
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent dealsByProviderGridIntent = new Intent(context, DealsByProviderGridActivity.class);
                // CLEAR_TOP reuses a grid activity already in the task and closes those above it
                // instead of stacking another; the provider ID travels in the deals_provider_id
                // extra.
                dealsByProviderGridIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dealsByProviderGridIntent.putExtra("deals_provider_id", dealProvider.getDealProviderID());
                context.startActivity(dealsByProviderGridIntent);
            }
        });
        return convertView;
    }

    public DealProviderResult getDealProviderResults() {
        return dealProviderResults;
    }

}
