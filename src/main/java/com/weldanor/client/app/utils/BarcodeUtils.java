package com.weldanor.client.app.utils;

public class BarcodeUtils {

	/**
	 * True for an EAN-8 or EAN-13 code: only digits, of that length, whose last digit is the
	 * check digit of the others (weights 3 and 1 alternating from the right, modulo 10).
	 */
	public static boolean isAnEANCode(String code) {
		if (code == null || !code.matches("\\d{8}|\\d{13}")) {
			return false;
		}
		int sum = 0;
		int last = code.length() - 1;
		for (int i = 0; i < last; i++) {
			int digit = code.charAt(i) - '0';
			sum += ((last - i) % 2 == 1) ? digit * 3 : digit;
		}
		return (10 - sum % 10) % 10 == code.charAt(last) - '0';
	}

}
