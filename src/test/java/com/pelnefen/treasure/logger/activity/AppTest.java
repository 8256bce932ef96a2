package com.pelnefen.treasure.logger.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.*;
import android.location.*;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.*;
import com.facebook.model.GraphUser;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.pelnefen.findfriend.R;
import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.facade.ServerFacade;
import com.pelnefen.treasure.logger.service.LocationLoggerService;
import com.pelnefen.treasure.logger.util.Util;

import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.LocationServer;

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
		Request.friends.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void friendAt(String id, String name, double lat, double lng, String address) {
		Request.friends.add(new GraphUser(id, name));
		ServerFacade.saveLocation(id, "pw", String.format(Locale.US, "{'familyUsername':'%s','childName':'%s','deviceNickName':'Pixel','date':%d,'currentRunningApp':'',"
				+ "'location':{'mLatitude':%f,'mLongitude':%f,'mAltitude':0,'mAccuracy':20}%s}", id, name, System.currentTimeMillis() - 600000, lat, lng,
				address == null ? "" : ",'address':'" + address + "'").replace('\'', '"'));
	}

	protected MapLocationsActivity login() {
		shadowOf(app).clearNextStartedActivities();
		assertTrue(Robolectric.buildActivity(MapLocationsActivity.class).setup().destroy().get().isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
		((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(login.isFinishing());
		controller = Robolectric.buildActivity(MapLocationsActivity.class, started(MapLocationsActivity.class)).setup();
		return controller.get();
	}

	protected Intent started(Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static GoogleMap loaded(MapLocationsActivity activity) {
		waitFor(() -> ShadowToast.showedToast("Touch the markers to see more data."));
		ShadowToast.reset();
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	protected static String balloon(GoogleMap map, Marker m) {
		map.tapMarker(m);
		return ((TextView) map.infoWindow.findViewById(R.id.title)).getText() + ": " + ((TextView) map.infoWindow.findViewById(R.id.description)).getText();
	}

	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected void fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		locations().simulateLocation(l);
	}

	protected ShadowLocationManager locations() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	protected void bindService(Service service) {
		ComponentName name = new ComponentName(app, LocationLoggerService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(null));
	}
}
