/* Stand-in for the Facebook SDK (a sign-in service): the app-requests dialog, with "Send" / "Cancel". */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends AlertDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context) {
		super(context);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * This stub ignores the session; the SDK's builder takes the access token for the dialog
		 * from it.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		/** Shows the message and the suggested friends; Send completes with a new "request" id. */
		public WebDialog build() {
			WebDialog dialog = new WebDialog(context);
			dialog.setTitle(parameters.getString("title"));
			dialog.setMessage(parameters.getString("message") + "\n" + parameters.getString("suggestions"));
			dialog.setButton(BUTTON_POSITIVE, "Send", (d, which) -> {
				Bundle values = new Bundle();
				values.putString("request", UUID.randomUUID().toString());
				listener.onComplete(values, null);
			});
			dialog.setButton(BUTTON_NEGATIVE, "Cancel", (d, which) ->
					listener.onComplete(new Bundle(), new FacebookOperationCanceledException("User canceled request.")));
			return dialog;
		}
	}
}
