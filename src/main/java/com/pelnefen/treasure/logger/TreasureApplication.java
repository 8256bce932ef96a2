package com.pelnefen.treasure.logger;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.maps.model.Marker;
import com.pelnefen.treasure.logger.activity.IntentFactory;
import com.pelnefen.treasure.logger.activity.mapBaloonInfo;
import com.pelnefen.treasure.logger.service.LocationLoggerService;
import com.pelnefen.treasure.logger.util.Util;

import java.util.HashMap;

public class TreasureApplication extends Application {
	private static TreasureApplication instance;
	private HashMap<Marker, mapBaloonInfo> markerModel;
	private final HashMap<String, Bitmap> bitMapCache = new HashMap<String, Bitmap>();
	private GraphUser user;
	private boolean isBound;
	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TreasureApplication getInstance() {
		return instance;
	}

	public HashMap<Marker, mapBaloonInfo> getMarkerModel() {
		return markerModel;
	}

	public void setMarkerModel(HashMap<Marker, mapBaloonInfo> markerModel) {
		this.markerModel = markerModel;
	}

	public void addMarkerToModel(Marker marker, mapBaloonInfo info) {
		if (markerModel == null) {
			markerModel = new HashMap<Marker, mapBaloonInfo>();
		}
		markerModel.put(marker, info);
	}

	public HashMap<String, Bitmap> getBitMapCache() {
		return bitMapCache;
	}

	public GraphUser getGraphUser() {
		return user;
	}

	public void setGraphUser(GraphUser user) {
		this.user = user;
	}

	public void doBindService() {
		if (!isBound) {
			isBound = bindService(new Intent(this, LocationLoggerService.class), connection, BIND_AUTO_CREATE);
		}
	}

	public void logout(Activity activity) {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Util.clearCredentialsCache();
		user = null;
		if (isBound) {
			unbindService(connection);
			isBound = false;
		}
		IntentFactory.switchToLogin(activity);
	}
}
