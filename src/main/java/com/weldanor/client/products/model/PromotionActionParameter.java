package com.weldanor.client.products.model;

/**
 * Parameters of a promotion action: the url opened by O_URL, and for O_PRODUCT the id, read as the
 * name of the activity class to start.
 */
public class PromotionActionParameter {

    private String url;
    private String id;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
