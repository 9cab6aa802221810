/*
 * Feeds a list of deal providers page by page. A wrapped DealProvidersListAdapter draws the rows.
 * When the list reaches its end, the EndlessAdapter base calls cacheInBackground off the UI thread
 * to fetch the next page through DealsHandler. It then calls appendCachedData to copy that page's
 * providers into the wrapped adapter's own result.
 */
package com.weldanor.client.deals.adapters;

import android.content.Context;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.weldanor.client.R;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProviderResult;

public class DealProvidersEndlessAdapter extends EndlessAdapter {

    private final DealsHandler handler;
    /**
     * Starts as the very object the wrapped adapter shows; each fetch replaces it with the new
     * page only, so its offset and total drive the next request.
     */
    private DealProviderResult dealProviderResults;

    public DealProvidersEndlessAdapter(final Context context, final DealsHandler handler,
                                       final DealProviderResult dealProviderResults) {
        super(context, new DealProvidersListAdapter(context, dealProviderResults), R.layout.loading_layout);
        this.handler = handler;
        this.dealProviderResults = dealProviderResults;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Once the next offset passes the reported total there is nothing left to fetch, so
        // loading is stopped by throwing.
        if ((dealProviderResults.nextOffset()) > dealProviderResults.getNumResults()) {
            throw new Exception("No more appending");
        }
        // Requests providers of any kind from the offset the previous page reports.
        // appendCachedData copies from the page stored here, so it must run after this call.
        dealProviderResults = handler.getDealProviders(DealKind.any, dealProviderResults.nextOffset());
        return true;
    }

    @Override
    protected void appendCachedData() {
        final DealProvidersListAdapter listAdapter = (DealProvidersListAdapter) getWrappedAdapter();
        final DealProviderResult dealProviderResults = listAdapter.getDealProviderResults();
        // The target is the wrapped adapter's first result object, which keeps growing; the field
        // by now holds only the latest page, so nothing is added to itself.
        dealProviderResults.getDealProviders().addAll(this.dealProviderResults.getDealProviders());
    }

}
