// Stand-in for the Facebook SDK (a sign-in and posting service, not rebuilt here): status updates
// go to a list in memory. A post without publish_actions, or of a message already posted, gets an
// error, as the service gives one.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Request {
	private static final List<String> statuses = new ArrayList<String>();
	private final Session session;
	private final String message;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(session, message, callback);
	}

	public void executeAsync() {
		FacebookRequestError error = null;
		synchronized (statuses) {
			if (!session.getPermissions().contains("publish_actions")) {
				error = new FacebookRequestError(200, "Requires extended permission: publish_actions");
			} else if (statuses.contains(message)) {
				error = new FacebookRequestError(506, "Duplicate status message");
			} else {
				statuses.add(message);
			}
		}
		final Response response = new Response(error);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}
