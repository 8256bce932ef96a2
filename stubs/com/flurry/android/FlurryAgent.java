/* Stand-in for Flurry analytics: each event is written to the log. */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static void logEvent(String event) {
		// Only logs; nothing is sent to Flurry.
		Log.i("FlurryAgent", event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i("FlurryAgent", event + " " + parameters);
	}
}
