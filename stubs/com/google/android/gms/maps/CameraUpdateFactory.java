/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		// The zoom is dropped.
		return new CameraUpdate(target, null);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
		// The padding is ignored.
		return new CameraUpdate(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2), b);
	}
}
