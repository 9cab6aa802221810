/*
 * Orders store price calculations by saving, taken as list price minus average price, from the
 * lowest value to the highest.
 */
package com.weldanor.client.lists.adapter;

import com.weldanor.client.lists.model.ProductsListCalculation;

import java.util.Comparator;

/**
 * {@link Comparator} to compare two {@link ProductsListCalculation}'s savings.
 */
public class SavingsComparator implements Comparator<ProductsListCalculation> {

    @Override
    public int compare(ProductsListCalculation lhs, ProductsListCalculation rhs) {
        final double savingLhs = lhs.getPriceOfTheList() - lhs.getAveragePriceOfTheList();
        final double savingRhs = rhs.getPriceOfTheList() - rhs.getAveragePriceOfTheList();
        // Price 90 with average 100 gives -10, and price 110 with average 100 gives +10, so the
        // first sorts ahead. Returning only the sign of the difference avoids casting a double to
        // int, which would turn a gap of 0.4 into 0.
        return (savingLhs - savingRhs < 0) ? -1 : (savingLhs - savingRhs > 0) ? 1 : 0;
    }
}
