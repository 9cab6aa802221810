/*
 * Pages through the deals of one provider. The wrapped DealsByProviderAdapter shows them, and
 * cacheInBackground fetches the next page for a fixed provider ID. appendCachedData adds that
 * page's deals to the list the wrapped adapter holds. The field dealsByProviderResults holds the
 * most recent page, and its offset and total decide the next request.
 */
package com.weldanor.client.deals.adapters;

import android.content.Context;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.weldanor.client.R;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealsByProviderResult;

public class DealsByProviderEndlessAdapter extends EndlessAdapter {

    private final DealsHandler handler;
    private DealsByProviderResult dealsByProviderResults;
    /**
     * Fixed at construction, so every page request is for this one provider.
     */
    private final String dealsProviderId;

    public DealsByProviderEndlessAdapter(final Context context, final String dealsProviderId,
                                         final DealsHandler handler, final DealsByProviderResult dealsByProviderResult) {
        super(context, new DealsByProviderAdapter(context, dealsByProviderResult), R.layout.loading_layout);
        this.handler = handler;
        this.dealsByProviderResults = dealsByProviderResult;
        this.dealsProviderId = dealsProviderId;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // When the next offset passes the reported total, there is nothing more to request, so
        // loading ends by throwing.
        if ((dealsByProviderResults.nextOffset()) > dealsByProviderResults.getNumResults()) {
            throw new Exception("No more appending");
        }
        // The page stored here replaces the previous one and is what appendCachedData reads next,
        // so fetch and append must run in this order.
        dealsByProviderResults = handler.getDealsByProvider(DealKind.any, dealsProviderId, dealsByProviderResults
                .nextOffset());
        return true;
    }

    @Override
    protected void appendCachedData() {
        final DealsByProviderAdapter listAdapter = (DealsByProviderAdapter) getWrappedAdapter();
        final DealsByProviderResult dealProviderResults = listAdapter.getDealsByProviderResult();
        // The deals go into the wrapped adapter's own result, the object given at construction,
        // not into the field, which by now holds only the latest page.
        dealProviderResults.getDeals().addAll(dealsByProviderResults.getDeals());
    }
}
