package com.weldanor.client.products.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a products search: the products and promotions found, and the paging data the
 * server sends back (start is 1-based, as in the request).
 */
public class ProductSearchResult {

    private List<Product> products;
    private List<Promotion> promotions;
    private int start;
    private int resultsPerPage;
    private int totalResults;
    /* the searched term, kept by the client to ask for the next pages */
    private String searchTerm;

    /**
     * Both lists start empty; Gson keeps them when the response has no such array.
     */
    public ProductSearchResult() {
        products = new ArrayList<>();
        promotions = new ArrayList<>();
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Start of the page after this one: start 1 with 20 results per page gives 21.
     */
    public int nextOffset() {
        return start + resultsPerPage;
    }

    /**
     * Counted on every call, because later pages are appended to the products list.
     */
    public int numberOfProductsAndPromotions() {
        return promotions.size() + products.size();
    }
}
