/*
 * Orders prices ascending by the double value of each BigDecimal. For example, 1.2 against 3.5
 * gives -1, and equal values give 0.
 */
package com.weldanor.client.products.adapter;

import com.weldanor.client.products.model.Price;

import java.util.Comparator;

/**
 * Compares prices order by her price.
 * 
 */
public class PriceComparator implements Comparator<Price> {

    @Override
    public int compare(Price lhs, Price rhs) {
	return (lhs.getPrice().doubleValue() > rhs.getPrice().doubleValue()) ? 1 : (lhs.getPrice().doubleValue() < rhs
		.getPrice().doubleValue() ? -1 : 0);
    }
}
