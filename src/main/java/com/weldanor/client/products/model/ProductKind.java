/*
 * Lists the three product kinds, each with the string id that Product.isLocal compares against.
 */
package com.weldanor.client.products.model;

public enum ProductKind {

    GENERIC("generic"),
    USER("user"),
    LOCAL("local");

    private final String id;

    ProductKind(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
