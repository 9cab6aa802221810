/*
 * Groups a Product with an activity id, its list of Price entries and a list of Right entries in
 * one holder with plain getters and setters.
 */
package com.weldanor.client.products.model;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo {

    private String activityId;
    private List<Price> pricesInfo;
    private Product product;
    private List<Right> access;

    public ProductInfo() {
        this.access = new ArrayList<>();
        this.pricesInfo = new ArrayList<>();
    }

    /**
     * This constructor skips the list setup done by the no-argument one, so getAccess and
     * getPricesInfo return null until their setters are called.
     */
    public ProductInfo(Product product) {
        this.product = product;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<Right> getAccess() {
        return access;
    }

    public void setAccess(List<Right> access) {
        this.access = access;
    }

    public List<Price> getPricesInfo() {
        return pricesInfo;
    }

    public void setPricesInfo(List<Price> pricesInfo) {
        this.pricesInfo = pricesInfo;
    }
}
