/* Stand-in for the Facebook SDK (a sign-in service): the friends request, answered from FRIENDS. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
	/** The signed-in user's friends (id, name, and "installed" for those who have the app); a test or run fills it. */
	public static final List<JSONObject> FRIENDS = new ArrayList<JSONObject>();

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserListCallback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, GraphUserListCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Answers later on the calling thread: {"data":[...]}, or an error without an open session. */
	public void executeAsync() {
		new Handler().post(new Runnable() {
			public void run() {
				if (session == null || !session.isOpened()) {
					callback.onCompleted(null, new Response(null, new FacebookException("No open session")));
					return;
				}
				List<GraphUser> users = new ArrayList<GraphUser>();
				for (final JSONObject friend : FRIENDS)
					users.add(() -> friend);
				final JSONObject data = new JSONObject(Collections.singletonMap("data", new JSONArray(FRIENDS)));
				callback.onCompleted(users, new Response(() -> data, null));
			}
		});
	}
}
