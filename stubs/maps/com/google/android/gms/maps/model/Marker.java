// Stand-in for Google Maps, which needs Google Play services on a device: only what the app calls.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	public final LatLng position;
	public final String title;
	public final String snippet;
	public final BitmapDescriptor icon;
	private final List<Marker> markers;
	private boolean infoWindowShown;

	// markers: the map's markers, that remove leaves.
	public Marker(MarkerOptions options, List<Marker> markers) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
		this.markers = markers;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void remove() {
		markers.remove(this);
	}
}
