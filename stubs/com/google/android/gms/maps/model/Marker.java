/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	public final MarkerOptions options;
	private final GoogleMap map;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public boolean isVisible() {
		// Means still listed, not the SDK's visible flag.
		return map.markers.contains(this);
	}

	public boolean isInfoWindowShown() {
		return map.infoWindowMarker == this;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
