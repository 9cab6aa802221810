package com.weldanor.client.deals.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the deals of one provider. The paging data (start, numResults, maxResult and
 * nextOffset) is the same as for a page of providers, so it comes from DealProviderResult.
 */
public class DealsByProviderResult extends DealProviderResult {

    /**
     * Starts empty, and pages fetched later are appended to it.
     */
    private List<Deal> deals = new ArrayList<Deal>();
    private DealProvider provider;

    public List<Deal> getDeals() {
        return deals;
    }

    public DealProvider getProvider() {
        return provider;
    }
}
