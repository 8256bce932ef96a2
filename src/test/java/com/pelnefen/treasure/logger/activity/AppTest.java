package com.pelnefen.treasure.logger.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelnefen.findfriend.R;
import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.facade.ServerFacade;
import com.pelnefen.treasure.logger.service.LocationLoggerService;
import com.pelnefen.treasure.logger.util.Util;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LocationServer;

/** The app under Robolectric, against the stand-in location server on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected LocationServer server;
	protected TreasureApplication app = (TreasureApplication) RuntimeEnvironment.getApplication();
	protected ActivityController<MapLocationsActivity> controller;

	@Before
	public void startServer() throws Exception {
		server = new LocationServer(0);
		ServerFacade.SERVER_URL = "http://localhost:" + server.getPort() + "/";
		Util.PROFILE_PICTURE_URL = ServerFacade.SERVER_URL + "%s.jpg";
		Session.setActiveSession(null);
		Request.me = new GraphUser("1", "Me");
		Request.friends = new ArrayList<GraphUser>();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A friend whose device posted its log 10 minutes ago. */
	protected void friendAt(String id, String name, double latitude, double longitude, String address) {
		Request.friends.add(new GraphUser(id, name));
		ServerFacade.saveLocation(id, "pw", String.format(Locale.US, "{'familyUsername':'%s','childName':'%s','deviceNickName':'Pixel','date':%d,'currentRunningApp':'',"
				+ "'location':{'mLatitude':%f,'mLongitude':%f,'mAltitude':0,'mAccuracy':20}%s}", id, name, System.currentTimeMillis() - 600000, latitude, longitude,
				address == null ? "" : ",'address':'" + address + "'").replace('\'', '"'));
	}

	/** Starts the launcher screen, logs in on the login screen and opens the map. */
	protected MapLocationsActivity login() {
		Robolectric.buildActivity(MapLocationsActivity.class).setup();
		ViewGroup login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(android.R.id.content);
		login.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller = Robolectric.buildActivity(MapLocationsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		return controller.get();
	}

	/** Waits for a load of the map to end and gives the map. */
	protected static GoogleMap loaded(MapLocationsActivity activity) {
		waitFor(() -> ShadowToast.showedToast("Touch the markers to see more data."));
		ShadowToast.reset();
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Taps the marker and reads its balloon. */
	protected static String balloon(GoogleMap map, Marker m) {
		map.tapMarker(m);
		return ((TextView) map.infoWindow.findViewById(R.id.title)).getText() + ": " + ((TextView) map.infoWindow.findViewById(R.id.description)).getText();
	}

	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected void fix(String provider, double latitude, double longitude) {
		Location l = new Location(provider);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Makes the service the one that binding the logging service reaches. */
	protected void bindService(Service service) {
		ComponentName name = new ComponentName(app, LocationLoggerService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(null));
	}
}
