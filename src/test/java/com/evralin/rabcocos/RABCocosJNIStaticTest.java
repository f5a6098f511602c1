/*
 * Checks the static helpers that native code calls for language, signal strength and vibration,
 * against Robolectric shadows of the connectivity, telephony and vibrator services on a started
 * Valrozo activity. Each test sets the service state, calls the helper directly, and compares the
 * value returned or the vibrator's recorded duration.
 */
package com.evralin.rabcocos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.valrozo.pokermaniamobile.AppTest;
import com.valrozo.pokermaniamobile.Valrozo;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

public class RABCocosJNIStaticTest extends AppTest {
	Valrozo valrozo;

	@Before
	public void setUp() {
		valrozo = start();
		// Cleared before each test, so no signal-strength instance from an earlier test carries
		// over.
		ReflectionHelpers.setStaticField(RABCocosSignalStrength.class, "savedInstance", null);
	}

	@Test
	public void languageIsTheDefaultLocalesLanguageWithoutRegion() {
		Locale.setDefault(Locale.CANADA_FRENCH);
		// Canadian French must give only "fr": the region is dropped, despite the method's name.
		assertEquals("fr", RABCocosJNIStatic.getCurrentLanguageRegion());
	}

	@Test
	public void signalIsTenOnWifi() {
		ConnectivityManager cm = (ConnectivityManager) valrozo.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi as the active network, the expected reading is 10, above the 0 to 5 scale
		// used for cell signal.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(10, RABCocosJNIStatic.getSignalStrength());
	}

	@Test
	public void gsmSignalIsScaledToZeroToFive() {
		ConnectivityManager cm = (ConnectivityManager) valrozo.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the helper has to read the cell signal instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		TelephonyManager tm = (TelephonyManager) valrozo.getSystemService(Context.TELEPHONY_SERVICE);
		// Pairs of raw GSM ASU and expected level: 31 gives 5, 12 gives 2, 2 gives 1, 0 gives 0,
		// and 99 (unknown) gives 0.
		int[][] rawToScaled = { { 31, 5 }, { 12, 2 }, { 2, 1 }, { 0, 0 }, { 99, 0 } };
		RABCocosJNIStatic.getSignalStrength();
		for (int[] c : rawToScaled) {
			// The GSM ASU value c[0] is reported as the RSSI 2 * c[0] - 113 dBm; ASU 99, unknown,
			// gives an RSSI out of range, which reads back as 99.
			shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
					new CellSignalStrengthGsm(2 * c[0] - 113, 0, 0), new CellSignalStrengthWcdma(),
					new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
			assertEquals("raw " + c[0], c[1], RABCocosJNIStatic.getSignalStrength());
		}
	}

	@Test
	public void vibratesFor300ms() {
		RABCocosJNIStatic.vibrate();
		ShadowVibrator v = shadowOf((android.os.Vibrator) valrozo.getSystemService(Context.VIBRATOR_SERVICE));
		// The vibration is expected to last exactly 300 ms.
		assertEquals(300, v.getMilliseconds());
	}
}
