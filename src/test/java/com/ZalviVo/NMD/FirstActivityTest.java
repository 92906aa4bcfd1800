/*
 * Drives the home screen (FirstActivity) through Robolectric and checks what each button and
 * background step leaves behind: recorded SMS parts, started intents, dialogs, toasts, saved
 * preferences and ad-request logs. Contacts, location and secure-mode choices are seeded in the
 * default shared preferences before launch. Time-based repeats are checked by advancing the main
 * looper's clock. Registration runs against GCMRegistrar's preferences and a registration server
 * started as a child process. The static helpers here are reused by the settings and secure-mode
 * tests.
 */
package com.ZalviVo.NMD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The Recorders shadows replace SmsManager and Geocoder, so every delivered SMS part lands in a
 * list and geocoding returns whatever addresses the test puts in Places.found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Recorders.Sms.class, Recorders.Places.class })
public class FirstActivityTest {

	// Every alert text starts with this; the location or address, then "  AT - " and the time
	// follow it.
	static final String ALERT = "SAVE ME!! IM IN DISTRESS!!!!\nMY CURRENT LOCATION IS - ";
	private Application app;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// These lists are static and outlive a test, unlike the application and its preferences,
		// so they are emptied before each test.
		Recorders.Sms.sent.clear();
		Recorders.Places.found.clear();
	}

	// Two numbers to text and one to call, ten digits each.
	static void saveContacts(SharedPreferences preferences) {
		preferences.edit().putString("text1", "9876543210").putString("text2", "9123456780")
				.putString("call", "9000000001").commit();
	}

	private FirstActivity launch() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	static void click(android.app.Activity activity, int id) {
		// Idling the main looper runs any work the click posted, so assertions see its effects.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String started(android.app.Activity activity) {
		// Fails with a NullPointerException when nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void enterInDialog(String text) {
		// Types into the latest dialog's field and presses its button, as the password prompts
		// expect.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(text);
		dialog.findViewById(R.id.button1).performClick();
	}

	static String textOf(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void launchShowsHomeWithoutNetwork() {
		// A null active network makes the device look offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FirstActivity activity = launch();
		assertEquals("HELP", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("SETTINGS", ((Button) activity.findViewById(R.id.button2)).getText().toString());
		assertTrue(activity.findViewById(R.id.adView1) instanceof com.google.ads.AdView);
		// The AdView logs once per loadAd, so an empty log shows no ad was asked for.
		assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
	}

	@Test
	public void bannersOnHomeAndSettingsAreAskedForAdsWithNetwork() {
		launch();
		// Home asks twice; opening settings adds one more request.
		assertEquals(2, ShadowLog.getLogsForTag("AdView").size());
		Robolectric.buildActivity(SettingsClass.class).setup();
		assertEquals(3, ShadowLog.getLogsForTag("AdView").size());
	}

	@Test
	public void helpTextsBothContactsCallsTheThirdAndPostsOnFacebook() {
		saveContacts(preferences);
		preferences.edit().putFloat("location1", 77.2f).putFloat("location2", 28.6f)
				.putString("time", "NOON").putBoolean("fbstatus", true).commit();
		FirstActivity activity = launch();
		click(activity, R.id.button1);
		// location2 comes first: location2 = 28.6 and location1 = 77.2 give "28.6/77.2", then the
		// saved time "NOON".
		String alert = ALERT + "28.6/77.2  AT - NOON";
		assertEquals(2, Recorders.Sms.sent.size());
		// The stored ten-digit numbers are expected with a leading 0, as in 9876543210 becoming
		// 09876543210.
		assertEquals("09876543210", Recorders.Sms.sent.get(0).getDestinationAddress());
		assertEquals("09123456780", Recorders.Sms.sent.get(1).getDestinationAddress());
		assertEquals(alert, Recorders.Sms.sent.get(1).getText());
		// The post intent is expected before the call intent, since started activities are read in
		// order.
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestConnect.class.getName(), post.getComponent().getClassName());
		assertEquals(alert, post.getStringExtra("text"));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09000000001", call.getDataString());
	}

	@Test
	public void helpWithoutContactsLeadsToSettings() {
		FirstActivity activity = launch();
		click(activity, R.id.button1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("NO RECORD FOUND", shadowOf(dialog).getTitle());
		assertTrue(Recorders.Sms.sent.isEmpty());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals(SettingsClass.class.getName(), started(activity));

		// A single saved number is enough for a later launch to text it.
		preferences.edit().putString("text1", "9876543210").commit();
		click(launch(), R.id.button1);
		assertEquals("09876543210", Recorders.Sms.sent.get(0).getDestinationAddress());
	}

	@Test
	public void locationFixIsStoredAndCarriedByTheAlert() throws InterruptedException {
		saveContacts(preferences);
		FirstActivity activity = launch();
		LocationManager locations = app.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.61);
		fix.setLongitude(77.21);
		// The alert shows this fix time as a Date rather than the saved "time" string.
		fix.setTime(1700000000000L);
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// The fix is stored off the click path, so the test polls until location2 holds the new
		// latitude.
		waitFor(() -> preferences.getFloat("location2", 0) == 28.61f);
		assertEquals(28.61f, preferences.getFloat("location2", 0), 0);
		click(activity, R.id.button1);
		assertEquals(ALERT + "28.61/77.21  AT - " + new Date(1700000000000L),
				Recorders.Sms.sent.get(0).getText());

		Address address = new Address(Locale.getDefault());
		String place = "Gate 3, Block C, Jawaharlal Nehru Stadium Complex, Lodhi Road, Pragati Vihar, New Delhi";
		address.setAddressLine(0, place);
		// Giving the geocoder an address makes the next alert carry that place instead of
		// coordinates.
		Recorders.Places.found.add(address);
		Location next = new Location(fix);
		next.setLatitude(28.62);
		next.setTime(1700000300000L);
		next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + Duration.ofMinutes(5).toNanos());
		shadowOf(locations).simulateLocation(next);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> place.equals(preferences.getString("address", null)));
		click(activity, R.id.button1);
		// Parts 0 and 1 went to the two contacts on the first click; the longer address alert is
		// split, so parts 2 and 3 are the first contact's two pieces.
		assertEquals(ALERT + place + "  AT - " + new Date(1700000300000L),
				Recorders.Sms.sent.get(2).getText() + Recorders.Sms.sent.get(3).getText());
	}

	@Test
	public void secureModeRepeatsUntilTheRightPassword() {
		saveContacts(preferences);
		// Secure mode with both spinner choices at position 0.
		preferences.edit().putBoolean("secure", true).putInt("spiner1", 0).putInt("spiner2", 0).commit();
		FirstActivity activity = launch();
		click(activity, R.id.button1);
		assertEquals(2, Recorders.Sms.sent.size());
		// With these choices the alert repeats once within 15 minutes: two texts at the click, two
		// more later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(4, Recorders.Sms.sent.size());
		// While repeats are on, back only moves the task behind others instead of finishing.
		activity.onBackPressed();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());

		// Pressing help again asks for the password; a wrong entry toasts and the right one, 1234,
		// closes the dialog and stops further texts.
		click(activity, R.id.button1);
		enterInDialog("0000");
		assertEquals("INCORRECT PASSWORD.", ShadowToast.getTextOfLatestToast());
		enterInDialog("1234");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		assertEquals(4, Recorders.Sms.sent.size());
	}

	@Test
	public void disclaimerAndHowToUseShowTheirTexts() {
		FirstActivity activity = launch();
		click(activity, R.id.button4);
		assertEquals(app.getString(R.string.desclaimer), textOf(ShadowDialog.getLatestDialog()));
		click(activity, R.id.button5);
		assertEquals(app.getString(R.string.howtouse), textOf(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void backOnHomeWithoutRepeatsCloses() {
		FirstActivity activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 seconds, idling the looper each time; on
		// timeout it returns quietly and the next assertion reports the failure.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void laterLaunchRegistersTheDeviceWithTheServer() throws Exception {
		// This account and device id are expected to reach the server as the email and deviceId
		// fields.
		shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		launch();
		// The first launch already holds a registration id but has no server to report it to.
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		// Runs the registration server with the running JDK's java in source-file mode and port 0,
		// so the relative path needs the project root as working directory.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/registrationserver/RegistrationServer.java", "0").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String listening = out.readLine();
			System.setProperty("nmd.server.url", listening.substring(listening.indexOf("http")));
			launch();
			waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
			assertTrue(GCMRegistrar.isRegisteredOnServer(app));
			// Fields print in the order the form sent them, since the server keeps them in a
			// LinkedHashMap; "(1 devices)" counts distinct ids.
			assertEquals("registered {name=NMD Android, email=user@example.com, regId=" + regId
					+ ", deviceId=356938035643809, platform=ANDROID} (1 devices)", out.readLine());
			assertNotNull(ShadowPowerManager.getLatestWakeLock());
		} finally {
			// Stopping the server and clearing the URL keeps later tests from reaching it.
			server.destroy();
			System.clearProperty("nmd.server.url");
		}
	}

	@Test
	public void registrationWithNoServerLeavesTheDeviceUnregistered() throws Exception {
		// Registering first gives an id, so the launch goes on to contact the server.
		GCMRegistrar.register(app);
		int port;
		// The socket is closed again before use, so nothing listens on this port and the request
		// fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("nmd.server.url", "http://127.0.0.1:" + port + "/GcmUsers/add");
		try {
			launch();
			// The failure is seen through a log line under CommonUtilities.TAG, and the device
			// stays unregistered.
			waitFor(() -> !ShadowLog.getLogsForTag(CommonUtilities.TAG).isEmpty());
		} finally {
			System.clearProperty("nmd.server.url");
		}
		assertFalse(ShadowLog.getLogsForTag(CommonUtilities.TAG).isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}
}
