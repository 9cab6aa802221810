package com.weldanor.client.products.model;

public class ProductSimilarResult {

    /**
     * Products similar to the given product
     */
    private ProductSearchResult similarProducts;
    /**
     * other products with the same brand name, but different products
     */
    private ProductSearchResult bandSimilar;

    /**
     * Both results start empty, so the getters return null only after a setter is given null.
     */
    public ProductSimilarResult() {
        similarProducts = new ProductSearchResult();
        bandSimilar = new ProductSearchResult();
    }

    public ProductSearchResult getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(ProductSearchResult similarProducts) {
        this.similarProducts = similarProducts;
    }

    public ProductSearchResult getBandSimilar() {
        return bandSimilar;
    }

    /**
     * Writes the bandSimilar field that getBandSimilar returns.
     */
    public void setBrandSimilarProducts(ProductSearchResult bandSimilar) {
        this.bandSimilar = bandSimilar;
    }
}
