/* Stand-in for the Google Maps renderer: a polygon on the map. */
package com.google.android.gms.maps.model;

public class Polygon {
}
