// Stand-in for Google Maps, which needs Google Play services on a device: only what the app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

// A marker image: the bitmap given, or the default marker of the hue when bitmap is null.
public final class BitmapDescriptor {

	public final Bitmap bitmap;
	public final float hue;

	BitmapDescriptor(Bitmap bitmap, float hue) {
		this.bitmap = bitmap;
		this.hue = hue;
	}
}
