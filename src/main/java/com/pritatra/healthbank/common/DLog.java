/*
 * Sends a message to the Android debug log under the given tag.
 */
package com.pritatra.healthbank.common;

import android.util.Log;

public class DLog {

	public static void Log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
