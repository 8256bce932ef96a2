/* Stand-in for the Google Maps renderer: tapMarker, tapMap and tapInfoWindow are a user's taps. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.*;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<GroundOverlayOptions> overlays = new ArrayList<GroundOverlayOptions>();
	public CameraUpdate camera;
	public Marker infoWindowMarker;
	public View infoWindow;
	private InfoWindowAdapter adapter;
	private OnMarkerClickListener onMarkerClick;
	private OnMapClickListener onMapClick;
	private OnInfoWindowClickListener onInfoWindowClick;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClick = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClick = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	public void addGroundOverlay(GroundOverlayOptions options) {
		overlays.add(options);
	}

	/**
	 * Nothing is kept or drawn; the polygon is dropped.
	 */
	public Polygon addPolygon(PolygonOptions options) {
		return new Polygon();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void clear() {
		markers.clear();
		overlays.clear();
		infoWindowMarker = null;
	}

	public void showInfoWindow(Marker m) {
		infoWindowMarker = m;
		// Without an adapter this throws, where the SDK shows its default window.
		infoWindow = adapter.getInfoWindow(m);
		if (infoWindow == null) infoWindow = adapter.getInfoContents(m);
	}

	public void tapMarker(Marker m) {
		// Throws without a listener; the SDK then does its default move and window.
		if (!onMarkerClick.onMarkerClick(m)) {
			animateCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15));
			showInfoWindow(m);
		}
	}

	public void tapMap(LatLng point) {
		infoWindowMarker = null;
		onMapClick.onMapClick(point);
	}

	public void tapInfoWindow(Marker m) {
		onInfoWindowClick.onInfoWindowClick(m);
	}
}
