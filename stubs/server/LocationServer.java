/* Stand-in for the app's location server: POST /log keeps the posted mobile log as its user's latest; POST
 * /locations answers the latest logs of the listed friend ids that it has. Both want headers username and password. */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationServer {
	private final Map<String, String> latest = new ConcurrentHashMap<String, String>();
	private final HttpServer http;

	public LocationServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), path = ex.getRequestURI().getPath(), answer = "";
		String u = ex.getRequestHeaders().getFirst("username"), p = ex.getRequestHeaders().getFirst("password");
		int code = 200;
		if (u == null || u.isEmpty() || p == null || p.isEmpty()) {
			code = 401;
		} else if (path.equals("/log")) {
			latest.put(new Gson().fromJson(body, JsonObject.class).get("familyUsername").getAsString(), body);
		} else if (path.equals("/locations")) {
			List<String> logs = new ArrayList<String>();
			for (String id : new Gson().fromJson(body, String[].class)) if (latest.containsKey(id)) logs.add(latest.get(id));
			answer = "[" + String.join(",", logs) + "]";
		} else {
			code = 404;
		}
		byte[] b = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		new LocationServer(Integer.parseInt(args[0]));
	}
}
