/* Stand-in for the Facebook SDK's sign-in: a session opens at once with a fresh token; setState tells the callbacks. */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.OPENED;
	private String accessToken = UUID.randomUUID().toString();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Ignores activity and allowLoginUI and opens at once, calling back before returning; the SDK
	 * opens asynchronously and can return null when it can't open without login UI.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.addCallback(callback);
		activeSession.setState(SessionState.OPENED, null);
		return activeSession;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void setState(SessionState state, Exception exception) {
		this.state = state;
		for (StatusCallback c : new ArrayList<StatusCallback>(callbacks)) c.call(this, state, exception);
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED, null);
	}
}
