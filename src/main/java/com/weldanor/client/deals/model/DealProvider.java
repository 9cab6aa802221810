package com.weldanor.client.deals.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider of deals, with the first of its deals and the number of deals it has in total.
 */
public class DealProvider {

    private String dealProviderID;
    private String name;
    private String logoUrl;
    private List<Deal> deals = new ArrayList<Deal>();
    private int total;

    public String getDealProviderID() {
        return dealProviderID;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public int getTotal() {
        return total;
    }
}
