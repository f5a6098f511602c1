/*
 * Connects the Facebook SDK session, Graph request and web dialog calls to native code, which gets
 * results through two native methods. Login makes a new active session; once it opens, the access
 * token goes to handleFacebookLogin, and errors or notices go to handleFacebookMessage as resource
 * strings. Inviting friends runs as a chain: doFriendInvite makes sure a session is open,
 * requestFriendInvite fetches the friend list, and inviteFriends shows a request dialog for the
 * friends who don't have the app. The only shared state is the SDK's active session, which every
 * step reads again.
 */
package com.valrozo.pokermaniamobile.jni.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.poker.pokermaniamobile.R;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookJNI {

	public static final List<String> READPERMISSIONS = Arrays.asList("email",
			"user_friends", "user_birthday");
	
	/**
	 * Returns true if every element of subset is in superset, so an empty subset always gives
	 * true.
	 */
	private static boolean isSubsetOf(Collection<String> subset,
	        Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}

	/**
	 * Builds a fresh session on each call. It is opened only if a cached token was loaded
	 * (CREATED_TOKEN_LOADED) or login UI is allowed. Otherwise it returns null, the active session
	 * is left as it was, and the callback never fires.
	 */
	private static Session openActiveSession(Activity activity,
			boolean allowLoginUI, Session.StatusCallback callback, List<String> permissions) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity)
				.setPermissions(permissions).setCallback(callback);
		Session session = new Session.Builder(activity).build();
		// For example, doLogin(false) with no cached token ends here with nothing opened and no
		// message.
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())
				|| allowLoginUI) {
			// The session is made active before openForRead, so the callback can read it through
			// getActiveSession.
			Session.setActiveSession(session);
			session.openForRead(openRequest);
			return session;
		}
		return null;
	}

	static Session.StatusCallback openActiveSessionStatusCallback = new Session.StatusCallback() {
		// States other than opened and CLOSED_LOGIN_FAILED are only logged.
		@Override
		public void call(Session session, SessionState sessionState,
				Exception exception) {
			Log.e(this.getClass().toString(),
					"sessionState = " + session.getState().toString());
			if (sessionState.isOpened()) {
				handleFacebookLogin(Session.getActiveSession().getAccessToken());
			} else if (sessionState == SessionState.CLOSED_LOGIN_FAILED) {
				Log.e(this.getClass().toString(),
						"Error = " + exception.getMessage());
				handleFacebookMessage(
						"Valrozo",
						Valrozo.getInstance().getString(
								R.string._fbAnLoginFailed_));
				// Clearing the token stops a later silent login from reusing the failed cache.
				Session.getActiveSession().closeAndClearTokenInformation();
			}
		}
	};

	/**
	 * With showUI false, only a cached token can log in silently.
	 */
	public static void doLogin(boolean showUI) {

		openActiveSession(Valrozo.getInstance(),
				showUI, openActiveSessionStatusCallback, READPERMISSIONS);
	}
	
	public static void doLogout()
	{
		Session session = Session.getActiveSession();
		if( session != null )
			session.closeAndClearTokenInformation();		
	}
	
	/**
	 * Expects the response of the friends request made in requestFriendInvite, whose "data" array
	 * holds one object per friend.
	 */
	public static void inviteFriends( Response response )
	{
		Bundle params = new Bundle();
		params.putString("title", "Valrozo");
		params.putString("message", "ignored for non-app friends");
		params.putString("method", "apprequests");
				
		List<String> suggestedFriends = new ArrayList<String>();
		GraphObject item = response.getGraphObject();
		JSONObject innerJSONObject = item.getInnerJSONObject();
		try {
			JSONArray friendsData = innerJSONObject.getJSONArray("data");
			for (int i = 0; i < friendsData.length(); i++) {
				
				JSONObject friend = friendsData.getJSONObject(i);
				
				// Only friends without an "installed" key are suggested. For data
				// [{id:"1",installed:true},{id:"2"}] the suggestions become "2".
				if (!friend.has("installed")) 
					suggestedFriends.add(friend.getString("id"));				
			}
		} catch (JSONException e) {
			// One malformed entry throws away every suggestion, so the user gets the no-friends
			// message instead.
			suggestedFriends.clear();
		}
		
		if( suggestedFriends.size() == 0 )
		{
			handleFacebookMessage("Valrozo", Valrozo.getInstance().getString(R.string._fbAnNoFriends_));
			return;
		}
		
		// The IDs are sent as a single comma-separated string.
		params.putString("suggestions",
				TextUtils.join(",", suggestedFriends.toArray(new String[suggestedFriends.size()])));			
		
		
		WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(Valrozo.getInstance(),
				Session.getActiveSession(), params).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error != null) {
							// A cancel by the user closes the dialog without any message.
							if (error instanceof FacebookOperationCanceledException) {

							} else {
								handleFacebookMessage("Valrozo", Valrozo.getInstance()
										.getString(R.string._fbAnNetworkError_));
							}
						} else {
							final String requestId = values.getString("request");
							// Success is reported only when the dialog returns a request ID.
							if (requestId != null) {

								handleFacebookMessage("Valrozo",
										Valrozo.getInstance().getString(
												R.string._fbAnInvitationSent_));
							}
						}
					}
				}).build();		
	    
		Window dialog_window = requestsDialog.getWindow();
		// The full-screen flag is set on the dialog's window before show.
		dialog_window.setFlags(
		        LayoutParams.FLAG_FULLSCREEN, 
		        LayoutParams.FLAG_FULLSCREEN
		        );
		
		requestsDialog.show();
	}
	
	public static void doFriendInvite()
	{
		final Session session = Session.getActiveSession();
		// With no open session, login UI is forced, and the invite goes on from the status
		// callback once the session opens.
		if( session == null || !session.isOpened() )
		{
			Session.StatusCallback statusCallback = new Session.StatusCallback(){
				public void call(Session session, SessionState state,
						Exception exception) {
					if( session.isOpened() )
						requestFriendInvite();						
				}
		   };
		   openActiveSession(Valrozo.getInstance(), true, statusCallback, READPERMISSIONS );
		}
		else
			requestFriendInvite();
	}
	
	private static void requestFriendInvite()
	{
		final Session session = Session.getActiveSession();
		// Assumes an active session exists; doFriendInvite makes sure of this first.
		if( session.isOpened() )
		{
			// The Graph request is built and started on the activity's UI thread, whatever thread
			// called this method.
			Valrozo.getInstance().runOnUiThread(new Runnable(){
				public void run()
				{
					Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {

				        @Override
				        public void onCompleted(List<GraphUser> users, Response response) {
				        	if( response.getError() == null )
				        	{
				        		inviteFriends(response);
				        	}
				        	else
				        	{
				        		handleFacebookMessage("Valrozo", Valrozo.getInstance()
										.getString(R.string._fbAnRequestFriendsError_));
				        	}
				        		
				        }
				    });
								
				    Bundle params = request.getParameters();
				    // The "installed" field has to be requested, because inviteFriends filters on
				    // it.
				    params.putString("fields", "name,installed");
				    request.setParameters(params);
				    request.executeAsync();
				
				}
			});			
		}
		else
		{
			handleFacebookMessage("Valrozo",
					Valrozo.getInstance().getString(
							R.string._fbAnLoginFailed_));
		}
	}
	
	// Call to JNI	
	private static native void handleFacebookLogin(String token);
	
	private static native void handleFacebookMessage(String title, String message);
}
