package com.pelnefen.treasure.logger.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.pelnefen.treasure.logger.TreasureApplication;

import java.io.InputStream;
import java.net.URL;

public class Util {
	public static final int RATING_SESSION_THRESHOLD = 5;
	public static String PROFILE_PICTURE_URL = "https://graph.facebook.com/%s/picture";
	private static final String PRO = "pro", RATING_ASKED = "rating_asked", USERNAME = "username", PASSWORD = "password";

	public static boolean isPro() {
		return PreferencesHelper.prefs().getBoolean(PRO, false);
	}

	public static void setProVersion(boolean pro) {
		PreferencesHelper.prefs().edit().putBoolean(PRO, pro).apply();
	}

	public static void checkAppRating(final Activity activity) {
		if (PreferencesHelper.getSessionCount() < RATING_SESSION_THRESHOLD || PreferencesHelper.prefs().getBoolean(RATING_ASKED, false)) {
			return;
		}
		DialogInterface.OnClickListener answer = (dialog, which) -> {
			PreferencesHelper.prefs().edit().putBoolean(RATING_ASKED, true).apply();
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		};
		new AlertDialog.Builder(activity).setTitle("Enjoying the app? Please rate it.").setPositiveButton("Rate", answer).setNegativeButton("No thanks", answer).show();
	}

	public static String getDeviceEmailAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static void addProfileThumbnailToCache(String username) {
		try (InputStream in = new URL(String.format(PROFILE_PICTURE_URL, username)).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				TreasureApplication.getInstance().getBitMapCache().put(username, bitmap);
			}
		} catch (Exception e) {
			Log.w("Util", e);
		}
	}

	public static void cacheCredentials(String username, String password) {
		PreferencesHelper.prefs().edit().putString(USERNAME, username).putString(PASSWORD, password).apply();
	}

	public static void clearCredentialsCache() {
		PreferencesHelper.prefs().edit().remove(USERNAME).remove(PASSWORD).apply();
	}

	public static String getUsernameFromCache() {
		return PreferencesHelper.prefs().getString(USERNAME, null);
	}

	public static String getPasswordFromCache() {
		return PreferencesHelper.prefs().getString(PASSWORD, null);
	}
}
