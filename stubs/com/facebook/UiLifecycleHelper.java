/* Stand-in for the Facebook SDK: follows the active session while the activity is resumed. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		if (Session.getActiveSession() != null) Session.getActiveSession().addCallback(callback);
	}

	/**
	 * Empty body, where the SDK passes the result on to the active session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
		if (Session.getActiveSession() != null) Session.getActiveSession().removeCallback(callback);
	}

	public void onDestroy() {
	}
}
