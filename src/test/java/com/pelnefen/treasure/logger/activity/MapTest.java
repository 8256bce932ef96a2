package com.pelnefen.treasure.logger.activity;

import static org.junit.Assert.*;

import android.app.ProgressDialog;

import com.google.android.gms.maps.GoogleMap;
import com.pelnefen.findfriend.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppTest {
	@Test
	public void showsFriendsLocations() {
		friendAt("2", "Ann", 51.5, -0.12, "12 Main St");
		friendAt("3", "Bluetooth Bob", 48.85, 2.35, null);
		MapLocationsActivity activity = login();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		GoogleMap map = loaded(activity);
		assertFalse(progress.isShowing());
		assertTrue(map.camera.bounds.contains(map.markers.get(0).getPosition()) && map.camera.bounds.contains(map.markers.get(1).getPosition()));
		assertEquals(2, map.overlays.size());
		assertEquals(20, map.overlays.get(0).width, 0);
		assertEquals("Ann (Pixel): 10 minutes ago at 12 Main St", balloon(map, map.markers.get(0)));
		assertEquals("Bluetooth Bob (Pixel): 10 minutes ago", balloon(map, map.markers.get(1)));
		assertEquals(R.drawable.ic_menu_myplaces, map.markers.get(0).options.icon.resourceId);
		assertEquals(R.drawable.ic_volume_bluetooth_in_call, map.markers.get(1).options.icon.resourceId);
	}
}
