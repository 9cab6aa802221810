/*
 * Holds one ProductUserPrice, which stays null until setUploadedPrice is called.
 */
package com.weldanor.client.products.model;

public class ProductUserPriceResult {

    private ProductUserPrice uploadedPrice;

    public ProductUserPrice getUploadedPrice() {
        return uploadedPrice;
    }

    public void setUploadedPrice(ProductUserPrice uploadedPrice) {
        this.uploadedPrice = uploadedPrice;
    }
}
