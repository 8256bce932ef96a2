/* Stand-in for the Google Maps renderer: an image, by resource id (0: a bitmap). */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
