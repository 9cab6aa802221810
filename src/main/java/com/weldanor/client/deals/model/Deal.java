package com.weldanor.client.deals.model;

import com.weldanor.client.app.utils.image.model.Image;

import java.math.BigDecimal;

/**
 * A deal of a provider. Title, description and terms of contract may hold HTML.
 */
public class Deal {

    private String dealId;
    private String title;
    private String description;
    /* null when the deal has no price */
    private BigDecimal price;
    private String currencyCode;
    private Image image;
    /* page of the deal in the provider's site */
    private String externalUrl;
    private String termsOfContract;
    private DealProvider provider;

    public String getDealId() {
        return dealId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Image getImage() {
        return image;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getTermsOfContract() {
        return termsOfContract;
    }

    public boolean hasProvider() {
        return provider != null;
    }

    public DealProvider getProvider() {
        return provider;
    }
}
