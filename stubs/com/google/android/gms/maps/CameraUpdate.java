/* Stand-in for the Google Maps renderer: a camera move (bounds: the box it fits). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
	/**
	 * Public fields here; the SDK's CameraUpdate exposes none.
	 */
	public final LatLng target;
	public final LatLngBounds bounds;

	CameraUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}
}
