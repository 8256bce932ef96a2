package com.pelnefen.treasure.logger.facade;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerFacade {
	public static String SERVER_URL = System.getProperty("SERVER_URL", "http://localhost:8080/");

	public static String getLocationList(String username, String password, String friendsIdsJson) {
		return post("locations", username, password, friendsIdsJson);
	}

	public static String saveLocation(String username, String password, String logJson) {
		return post("log", username, password, logJson);
	}

	private static String post(String path, String username, String password, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("username", username == null ? "" : username);
			c.setRequestProperty("password", password == null ? "" : password);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.w("ServerFacade", e);
			return null;
		}
	}
}
