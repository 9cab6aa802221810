/*
 * One page of deal providers as Gson parses it from JSON. The provider list comes from the results
 * key, and the paging numbers come from keys that match the field names.
 */
package com.weldanor.client.deals.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DealProviderResult {

    /**
     * The list starts empty, so a response with no results key leaves an empty list rather than
     * null.
     */
    @SerializedName("results")
    private List<DealProvider> dealProviders = new ArrayList<DealProvider>();
    private int start;
    private int numResults;
    /**
     * Page size reported by the server; nextOffset adds it to start.
     */
    private int maxResult;

    public List<DealProvider> getDealProviders() {
        return dealProviders;
    }

    public void setDealProviders(List<DealProvider> dealProviders) {
        this.dealProviders = dealProviders;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNumResults() {
        return numResults;
    }

    public void setNumResults(int numResults) {
        this.numResults = numResults;
    }

    public int getMaxResult() {
        return maxResult;
    }

    public void setMaxResult(int maxResult) {

        this.maxResult = maxResult;
    }

    /**
     * 1-based start for the next page, from the server's start (answered 0-based) and maxResult:
     * start 0 and maxResult 10 give 11.
     */
    public int nextOffset() {
        return start + 1 + maxResult;
    }
}
