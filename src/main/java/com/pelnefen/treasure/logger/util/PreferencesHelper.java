package com.pelnefen.treasure.logger.util;

import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.pelnefen.treasure.logger.TreasureApplication;

public class PreferencesHelper {
	private static final String SESSION_COUNT = "session_count";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(TreasureApplication.getInstance());
	}

	public static void incrementSessionCount() {
		prefs().edit().putInt(SESSION_COUNT, getSessionCount() + 1).apply();
	}

	public static int getSessionCount() {
		return prefs().getInt(SESSION_COUNT, 0);
	}

	public static String getLocationProvider() {
		return prefs().getString("location_provider", LocationManager.NETWORK_PROVIDER);
	}
}
