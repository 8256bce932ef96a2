/* Stand-in for the Facebook Graph API: answers on the main thread with the user and friends that the start or a
 * test sets; without an open session, null and an error. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {
	public static GraphUser me;
	public static List<GraphUser> friends = new ArrayList<GraphUser>();

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	/**
	 * Returns void, where the SDK returns the RequestAsyncTask it starts.
	 */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		final boolean open = session != null && !session.isClosed();
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(open ? me : null, new Response(open ? null : "session not open")));
	}

	public static void executeMyFriendsRequestAsync(Session session, final GraphUserListCallback callback) {
		final boolean open = session != null && !session.isClosed();
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(open ? new ArrayList<GraphUser>(friends) : null, new Response(open ? null : "session not open")));
	}
}
