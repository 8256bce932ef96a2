import com.facebook.Request;
import com.facebook.model.GraphUser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelnefen.treasure.logger.activity.AppTest;
import com.pelnefen.treasure.logger.service.LocationLoggerService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app under Robolectric, its host here: logs in as -Dfb.user (id:name) with -Dfb.friends (id:name,...), takes
 * the fix -Dfix (lat,lng) and prints the map's markers. */
public class Start extends AppTest {
	@Override
	public void startServer() {
		String[] me = System.getProperty("fb.user", "1:Me").split(":");
		Request.me = new GraphUser(me[0], me[1]);
		for (String f : System.getProperty("fb.friends", "").split(",")) {
			if (!f.isEmpty()) Request.friends.add(new GraphUser(f.split(":")[0], f.split(":")[1]));
		}
	}

	@Override
	public void stopServer() {
	}

	@Test
	public void start() {
		bindService(Robolectric.setupService(LocationLoggerService.class));
		GoogleMap map = loaded(login());
		int friends = map.markers.size();
		String[] fix = System.getProperty("fix", "51.5,-0.12").split(",");
		fix("network", Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
		waitFor(() -> map.markers.size() > friends);
		for (Marker m : map.markers) {
			System.out.println(balloon(map, m));
		}
	}
}
