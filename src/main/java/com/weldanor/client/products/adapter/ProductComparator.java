/*
 * Orders enabled products before disabled ones; products with the same flag compare equal and keep
 * their relative order under a stable sort.
 */
package com.weldanor.client.products.adapter;

import com.weldanor.client.products.model.Product;

import java.util.Comparator;

/**
 * Compares products order by she enable attribute.
 * 
 */
public class ProductComparator implements Comparator<Product> {

    @Override
    public int compare(Product lhs, Product rhs) {
	return (lhs.isEnable() && !rhs.isEnable()) ? -1 : (!lhs.isEnable() && rhs.isEnable() ? 1 : 0);
    }
}
