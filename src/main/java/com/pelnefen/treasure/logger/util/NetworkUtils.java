package com.pelnefen.treasure.logger.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {
	public static void checkInternetConnection(Activity activity) {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
		}
	}
}
