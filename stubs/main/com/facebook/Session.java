/* Stand-in for the Facebook SDK (a sign-in service): a session whose login is a small "Log in" /
 * "Cancel" dialog; the access token it gives is kept on the phone until closeAndClearTokenInformation. */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;

public class Session {
	private static Session activeSession;
	private final SharedPreferences tokenStore;
	private SessionState state;
	private String accessToken;
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private final Activity activity;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		/**
		 * This stub ignores the permissions; the SDK's OpenRequest keeps them and asks for them at
		 * login.
		 */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	private Session(Context context) {
		tokenStore = context.getSharedPreferences("facebook", Context.MODE_PRIVATE);
		accessToken = tokenStore.getString("token", null);
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** A kept token opens at once; otherwise the login dialog asks. */
	public void openForRead(OpenRequest request) {
		callback = request.callback;
		if (accessToken != null) {
			setState(SessionState.OPENED, null);
			return;
		}
		new AlertDialog.Builder(request.activity).setTitle("Facebook")
				.setPositiveButton("Log in", (dialog, which) -> {
					accessToken = UUID.randomUUID().toString();
					tokenStore.edit().putString("token", accessToken).apply();
					setState(SessionState.OPENED, null);
				})
				.setNegativeButton("Cancel", (dialog, which) -> setState(SessionState.CLOSED_LOGIN_FAILED,
						new FacebookOperationCanceledException("User canceled log in.")))
				.show();
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		if (callback != null)
			callback.call(this, newState, exception);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		tokenStore.edit().remove("token").apply();
		setState(SessionState.CLOSED, null);
	}
}
