package com.pelnefen.treasure.logger.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.facade.ServerFacade;
import com.pelnefen.treasure.logger.util.PreferencesHelper;
import com.pelnefen.treasure.logger.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationLoggerService extends Service implements LocationListener {
	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(PreferencesHelper.getLocationProvider(), 60000, 10, this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	public void onLocationChanged(Location location) {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		try {
			final String log = new JSONObject().put("familyUsername", Util.getUsernameFromCache())
					.put("childName", TreasureApplication.getInstance().getGraphUser() == null ? "" : TreasureApplication.getInstance().getGraphUser().getName())
					.put("deviceNickName", Build.MODEL).put("date", System.currentTimeMillis())
					.put("location", new JSONObject().put("mLatitude", location.getLatitude()).put("mLongitude", location.getLongitude())
							.put("mAltitude", location.getAltitude()).put("mAccuracy", location.getAccuracy()))
					.put("currentRunningApp", tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName()).toString();
			new Thread(() -> ServerFacade.saveLocation(Util.getUsernameFromCache(), Util.getPasswordFromCache(), log)).start();
		} catch (JSONException e) {
			Log.w("LocationLoggerService", e);
		}
	}
}
