/*
 * Pairs a status code string with the Product reported as uploaded. Both start null and are set
 * through the setters without any checks.
 */
package com.weldanor.client.products.model;

public class ShareProductResult {

    private String statusCode;
    private Product uploadedProduct;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public Product getUploadedProduct() {
        return uploadedProduct;
    }

    public void setUploadedProduct(Product uploadedProduct) {
        this.uploadedProduct = uploadedProduct;
    }
}
