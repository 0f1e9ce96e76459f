/*
 * Formats a date as a four-digit year, two-digit month and two-digit day joined by hyphens, using
 * US locale digits.
 */
package com.pritatra.healthbank.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

	public static String stringYMDFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
}
