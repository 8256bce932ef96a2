/* Stand-in for the Google Maps renderer: an image on the ground, width meters wide. */
package com.google.android.gms.maps.model;

public class GroundOverlayOptions {
	public float width;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		return this;
	}

	public GroundOverlayOptions anchor(float u, float v) {
		return this;
	}

	public GroundOverlayOptions position(LatLng position, float width) {
		this.width = width;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		return this;
	}
}
