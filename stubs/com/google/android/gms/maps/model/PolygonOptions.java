/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps.model;

public class PolygonOptions {
	/**
	 * Every setter drops its value.
	 */
	public PolygonOptions addAll(Iterable<LatLng> points) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}
}
