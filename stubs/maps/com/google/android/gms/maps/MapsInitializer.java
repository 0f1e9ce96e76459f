// Stand-in for Google Maps, which needs Google Play services on a device: only what the app calls.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static void initialize(Context context) {
	}
}
