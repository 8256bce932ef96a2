package com.pelnefen.treasure.logger.activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.os.*;
import android.preference.ListPreference;
import android.view.*;

import com.android.vending.billing.UnpaidBillingService;
import com.facebook.*;
import com.facebook.model.GraphUser;
import com.google.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.*;
import com.pelnefen.findfriend.R;
import com.pelnefen.treasure.logger.facade.ServerFacade;
import com.pelnefen.treasure.logger.service.LocationLoggerService;
import com.pelnefen.treasure.logger.util.*;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MapTest extends AppTest {
	@Test
	public void loginShowsFriendsLocations() {
		friendAt("2", "Ann", 51.5, -0.12, "12 Main St");
		friendAt("3", "Bluetooth Bob", 48.85, 2.35, null);
		MapLocationsActivity activity = login();
		assertEquals("Me", app.getGraphUser().getName());
		assertEquals("1", Util.getUsernameFromCache());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		GoogleMap map = loaded(activity);
		assertFalse(progress.isShowing());
		List<Marker> m = map.markers;
		assertEquals(48.85, map.camera.bounds.southwest.latitude, 0);
		assertEquals(51.5, map.camera.bounds.northeast.latitude, 0);
		assertEquals(2, map.overlays.size());
		assertEquals("Ann (Pixel): 10 minutes ago at 12 Main St", balloon(map, m.get(0)));
		assertEquals("Bluetooth Bob (Pixel): 10 minutes ago", balloon(map, m.get(1)));
		assertEquals(R.drawable.ic_menu_myplaces, m.get(0).options.icon.resourceId);
		assertEquals(R.drawable.ic_volume_bluetooth_in_call, m.get(1).options.icon.resourceId);
		View left = activity.findViewById(R.id.leftArrowImageView), right = activity.findViewById(R.id.rightArrowImageView);
		Object[] order = app.getMarkerModel().keySet().toArray();
		map.tapMap(new LatLng(0, 0));
		map.tapMarker(m.get(0));
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		assertSame(order[1], map.infoWindowMarker);
		assertSame(map.infoWindowMarker.getPosition(), map.camera.target);
		left.performClick();
		assertSame(order[0], map.infoWindowMarker);
		assertEquals(View.GONE, left.getVisibility());
		map.tapMap(new LatLng(0, 0));
		assertEquals(View.GONE, right.getVisibility());
		map.tapInfoWindow(m.get(0));
		assertEquals("geo:0,0?q=51.5,-0.12(Ann (Pixel))", shadowOf(app).getNextStartedActivity().getDataString());
		map.tapMarker(m.get(0));
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertEquals(View.GONE, right.getVisibility());
	}

	private void twelveFriends() {
		for (int i = 0; i < 12; i++) friendAt("" + (i + 2), "F" + i, i % 2, 1 - i % 2, null);
	}

	@Test
	public void freeUsersGetTenMarkersAndTheLimitDialog() {
		twelveFriends();
		MapLocationsActivity activity = login();
		assertFalse(activity.isBillingReady());
		assertEquals(10, loaded(activity).markers.size());
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(limit).getMessage().toString().contains("have 12 friends"));
		click(limit, BUTTON_POSITIVE);
		assertFalse(limit.isShowing());
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		loaded(activity);
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		assertTrue(logged("PRO_UPGRADE_FAILED"));
	}

	@Test
	public void proUsersGetAllMarkersTheAugmentedViewAndNoAds() throws Exception {
		Util.setProVersion(true);
		twelveFriends();
		MapLocationsActivity activity = login();
		assertEquals(12, loaded(activity).markers.size());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Menu menu = (Menu) field("menu").get(activity);
		assertFalse(menu.findItem(R.id.upgrade_to_pro).isVisible());
		assertFalse(lastView(activity) instanceof AdView);
		fix("network", 0, 0);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_augmented_view) && menu.findItem(R.id.menu_augmented_view).isVisible());
		AugmentedRealityActivity ar = Robolectric.buildActivity(AugmentedRealityActivity.class, started(AugmentedRealityActivity.class)).setup().get();
		assertEquals(300, labels(ar, 0).get("F1 (Pixel) 110574 m"), 0);
		assertFalse(labels(ar, 0).containsKey("F0 (Pixel) 111319 m"));
		assertEquals(300, labels(ar, 90).get("F0 (Pixel) 111319 m"), 0);
	}

	@Test
	public void welcomeDialogWithoutEntriesOrServer() {
		MapLocationsActivity activity = login();
		loaded(activity);
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Spread the word...", shadowOf(welcome).getTitle());
		click(welcome, BUTTON_NEGATIVE);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
		server.stop();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		loaded(activity);
		assertNotSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void firstFixFromTheProviderChosenInSettingsAddsTheDeviceMarker() {
		MapLocationsActivity activity = login();
		GoogleMap map = loaded(activity);
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(SettingsActivity.class)).setup().get();
		((ListPreference) settings.findPreference("location_provider")).setValue("gps");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		loaded(activity);
		fix("gps", 40.7, -74);
		waitFor(() -> map.markers.size() == 1);
		assertEquals(40.7, map.camera.target.latitude, 1e-9);
		assertEquals("Me (" + Build.MODEL + "): A few moments ago at this location", balloon(map, map.markers.get(0)));
		assertTrue(locations().getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void menuShareOfflineAndBack() {
		MapLocationsActivity activity = login();
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pelnefen.findfriend"));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertTrue(ShadowToast.showedToast("No internet connection"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing() && shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void appRatingAsksOnceAtTheThreshold() {
		for (int i = 0; i < Util.RATING_SESSION_THRESHOLD; i++) PreferencesHelper.incrementSessionCount();
		friendAt("2", "Ann", 51.5, -0.12, null);
		GoogleMap map = loaded(login());
		map.tapMarker(map.markers.get(0));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		click(rate, BUTTON_POSITIVE);
		assertEquals("market://details?id=com.pelnefen.findfriend", shadowOf(app).getNextStartedActivity().getDataString());
		map.tapMarker(map.markers.get(0));
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sessionStates() throws Exception {
		MapLocationsActivity activity = login();
		loaded(activity);
		field("pendingAction").set(activity, MapLocationsActivity.PendingAction.POST_PHOTO);
		Session.getActiveSession().setState(SessionState.OPENED, new FacebookOperationCanceledException());
		assertEquals("Operation Canceled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		friendAt("2", "Ann", 51.5, -0.12, null);
		Session.getActiveSession().setState(SessionState.OPENED, null);
		assertEquals(1, loaded(activity).markers.size());
	}

	@Test
	public void loggedFixReachesFriendsAfterLogout() {
		bindService(Robolectric.setupService(LocationLoggerService.class));
		MapLocationsActivity activity = login();
		int bound = shadowOf(app).getBoundServiceConnections().size();
		controller.pause().resume();
		assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
		fix("network", 40.7, -74);
		waitFor(() -> ServerFacade.getLocationList("2", "pw", "[\"1\",\"9\"]").contains("\"mLatitude\":40.7"));
		Session session = Session.getActiveSession();
		shadowOf(activity).clickMenuItem(R.id.menu_logout);
		assertTrue(session.isClosed() && session.getAccessToken() == null && app.getGraphUser() == null && Util.getUsernameFromCache() == null);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		started(LoginActivity.class);
		assertTrue(activity.isFinishing());
		controller.pause().resume();
		started(LoginActivity.class);
		Request.me = new GraphUser("2", "Ann");
		Request.friends.add(new GraphUser("1", "Me"));
		GoogleMap map = loaded(login());
		assertEquals("Me (" + Build.MODEL + "): moments ago", balloon(map, map.markers.get(0)));
	}

	@Test
	public void storeRefusesUnverifiedPurchasesAndUpgrades() {
		Util.setProVersion(true);
		register(new UnpaidBillingService() {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
				b.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"pro\"}");
				b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("AAAA");
				return b;
			}
		});
		MapLocationsActivity activity = login();
		assertTrue(activity.isBillingReady());
		assertFalse(Util.isPro());
		shadowOf(activity).clickMenuItem(R.id.upgrade_to_pro);
		assertTrue(logged("PRO_UPGRADE_FAILED {FAILURE REASON=IabResult: Unable to buy item (response: 3)}"));
	}

	@Test
	public void activityResultRereadsTheInventory() throws Exception {
		register(new UnpaidBillingService());
		friendAt("2", "Ann", 51.5, -0.12, null);
		MapLocationsActivity activity = login();
		GoogleMap map = loaded(activity);
		Marker first = map.markers.get(0);
		activity.onActivityResult(10001, Activity.RESULT_OK, null);
		assertSame(first, map.markers.get(0));
		Util.setProVersion(true);
		activity.onActivityResult(10001, Activity.RESULT_OK, null);
		assertNotSame(first, loaded(activity).markers.get(0));
		Menu menu = (Menu) field("menu").get(activity);
		assertTrue(menu.findItem(R.id.upgrade_to_pro).isVisible() && !menu.findItem(R.id.menu_augmented_view).isVisible());
		assertTrue(lastView(activity) instanceof AdView && lastView(activity).getVisibility() == View.VISIBLE);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Field field(String name) throws Exception {
		Field f = MapLocationsActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static boolean logged(String event) {
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith(event));
	}

	private void register(UnpaidBillingService service) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), service);
	}

	private static View lastView(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	private static Map<String, Float> labels(AugmentedRealityActivity ar, float azimuth) {
		ar.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] {azimuth, 0, 0}).build());
		Map<String, Float> drawn = new HashMap<String, Float>();
		((ViewGroup) lastView(ar)).getChildAt(1).draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.put(text, x);
			}
		});
		return drawn;
	}
}
