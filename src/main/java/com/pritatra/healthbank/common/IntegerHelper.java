/*
 * Parses a decimal string into an int; null, empty or out-of-range text throws
 * NumberFormatException.
 */
package com.pritatra.healthbank.common;

public class IntegerHelper {

	public static int fromStringValue(String value) {
		return Integer.parseInt(value);
	}
}
