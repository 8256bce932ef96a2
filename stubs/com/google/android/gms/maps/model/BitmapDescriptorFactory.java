/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		// The bitmap is dropped.
		return new BitmapDescriptor(0);
	}
}
