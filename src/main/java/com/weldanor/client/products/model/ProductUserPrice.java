package com.weldanor.client.products.model;

/**
 * A price a user posted for a product, as the server sends it back. It has the shape of any other
 * Price, of kind "user".
 */
public class ProductUserPrice extends Price {
}
