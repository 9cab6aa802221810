package com.weldanor.client.app.utils;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;

public class NumberFormatUtils {

	/**
	 * Formats the amount in the device's locale as a price of the given ISO 4217 currency, with its
	 * symbol and its number of decimals. An empty code gives the bare number with two decimals and
	 * no grouping, so that it can be parsed back.
	 */
	public static String formatNumberAsACurrencyWithSymbol(double number, String currencyCode) {
		if (TextUtils.isEmpty(currencyCode)) {
			NumberFormat format = getNumberFormater();
			format.setGroupingUsed(false);
			return format.format(number);
		}
		NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(Currency.getInstance(currencyCode));
		return format.format(number);
	}

	/**
	 * A plain number in the device's locale with two decimals.
	 */
	public static NumberFormat getNumberFormater() {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		return format;
	}

}
