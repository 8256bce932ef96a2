/* Stand-in for the Google Maps renderer. */
package com.google.android.gms.maps.model;

public class Polygon {
}
