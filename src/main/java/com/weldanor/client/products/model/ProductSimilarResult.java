/*
 * Carries two ProductSearchResult objects: products similar to a given one, and products sharing
 * its brand.
 */
package com.weldanor.client.products.model;

public class ProductSimilarResult {

    /**
     * Products similar to the given product
     */
    private ProductSearchResult similarProducts;
    /**
     * other products with the same brand name, but different products
     */
    private ProductSearchResult brandSimilarProducts;

    /**
     * Both results start as new instances, so the getters return non-null values unless a setter
     * is given null.
     */
    public ProductSimilarResult() {
        similarProducts = new ProductSearchResult();
        brandSimilarProducts = new ProductSearchResult();
    }

    public ProductSearchResult getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(ProductSearchResult similarProducts) {
        this.similarProducts = similarProducts;
    }

    public ProductSearchResult getBrandSimilarProducts() {
        return brandSimilarProducts;
    }

    public void setBrandSimilarProducts(ProductSearchResult brandSimilarProducts) {
        this.brandSimilarProducts = brandSimilarProducts;
    }
}
