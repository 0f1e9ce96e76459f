/*
 * Treats null and a zero-length string alike as empty; whitespace still counts as text.
 */
package com.pritatra.healthbank.common;

public class GSNull {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
