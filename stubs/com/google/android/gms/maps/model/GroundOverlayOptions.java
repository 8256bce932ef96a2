/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps.model;

public class GroundOverlayOptions {
	/**
	 * Each setter drops its value.
	 */
	public GroundOverlayOptions image(BitmapDescriptor image) {
		return this;
	}

	public GroundOverlayOptions anchor(float u, float v) {
		return this;
	}

	public GroundOverlayOptions position(LatLng position, float width) {
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		return this;
	}
}
