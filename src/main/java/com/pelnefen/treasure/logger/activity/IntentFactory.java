package com.pelnefen.treasure.logger.activity;

import android.app.Activity;
import android.content.Intent;

public class IntentFactory {
	private static void switchTo(Activity activity, Class<? extends Activity> screen) {
		activity.startActivity(new Intent(activity, screen));
	}

	public static void switchToLogin(Activity activity) {
		switchTo(activity, LoginActivity.class);
	}

	public static void switchToMap(Activity activity) {
		switchTo(activity, MapLocationsActivity.class);
	}

	public static void switchToSettingsScreen(Activity activity) {
		switchTo(activity, SettingsActivity.class);
	}

	public static void switchToAugmentedRealityScreen(Activity activity) {
		switchTo(activity, AugmentedRealityActivity.class);
	}

	public static void switchToHomeScreen(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
