/* Stand-in for the C++ game's side of every native method (the game is not in this repo): Robolectric
 * shadows that write each call and its arguments to the log under the tag "CppGame". */
package cpp;

import android.text.TextUtils;
import android.util.Log;

import com.valrozo.pokermaniamobile.jni.actextview.AutoCompleteTextViewActivity;
import com.valrozo.pokermaniamobile.jni.datepicker.DatePickerFragment;
import com.valrozo.pokermaniamobile.jni.facebook.FacebookJNI;
import com.valrozo.pokermaniamobile.jni.urbanairship.UrbanAirshipJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class CppGame {
	public static final String TAG = "CppGame";

	/**
	 * Each shadow below only logs its call here, with the arguments joined by commas, in place of
	 * the native method, which would run in the game library; AppTest.game reads these messages
	 * back by TAG.
	 */
	static void log(String method, Object... args) {
		Log.i(TAG, method + "(" + TextUtils.join(", ", args) + ")");
	}

	@Implements(FacebookJNI.class)
	public static class Facebook {
		@Implementation
		protected static void handleFacebookLogin(String token) {
			log("handleFacebookLogin", token);
		}

		@Implementation
		protected static void handleFacebookMessage(String title, String message) {
			log("handleFacebookMessage", title, message);
		}
	}

	@Implements(AutoCompleteTextViewActivity.class)
	public static class Chat extends ShadowActivity {
		@Implementation
		protected void handleChatMessageUpdate(String message) {
			log("handleChatMessageUpdate", message);
		}
	}

	@Implements(DatePickerFragment.class)
	public static class DatePicker {
		@Implementation
		protected static void handleDatePicked(int year, int month, int day) {
			log("handleDatePicked", year, month, day);
		}
	}

	@Implements(UrbanAirshipJNI.class)
	public static class UrbanAirship {
		@Implementation
		protected static void onDeviceRegisteredJNI(String pmData) {
			log("onDeviceRegisteredJNI", pmData);
		}

		@Implementation
		protected static void registerDeviceOnValrozoJNI(String uaApid) {
			log("registerDeviceOnValrozoJNI", uaApid);
		}
	}
}
