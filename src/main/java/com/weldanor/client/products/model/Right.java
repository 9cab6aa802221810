package com.weldanor.client.products.model;

/**
 * An access right of a product, one element of ProductInfo's "access" array. The app reads none
 * of its fields, so Gson fills nothing here and skips the keys of each element.
 */
public class Right {
}
