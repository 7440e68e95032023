/*
 * Formats prices with fixed separators that do not depend on the device locale.
 */
package com.prilelia.system;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Util {

	/**
	 * Whole rupiah with dots between thousands: 1500000000 gives "1.500.000.000".
	 */
	public static String rupiahFormat(double value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		// The pattern has no fraction digits, so the value is rounded half-even: 999.6 gives
		// "1.000" and 1234.5 gives "1.234".
		return new DecimalFormat("#,##0", symbols).format(value);
	}
}
