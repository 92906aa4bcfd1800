/*
 * Exercises the settings screen (SettingsClass) through Robolectric: saving numbers, picking a
 * contact, and the Facebook, secure and shake toggles. Numbers are typed with fill() and the save
 * button is clicked. Results are read from the default preferences, the recorded SMS list, toasts,
 * dialogs and started intents. A small ContentProvider registered under the phone-contacts
 * authority answers the contact pick with one fixed row.
 */
package com.ZalviVo.NMD;

import static com.ZalviVo.NMD.FirstActivityTest.click;
import static com.ZalviVo.NMD.FirstActivityTest.started;
import static com.ZalviVo.NMD.FirstActivityTest.textOf;
import static com.ZalviVo.NMD.FirstActivityTest.enterInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorders.Sms.class)
public class SettingsClassTest {

	private SharedPreferences preferences;

	@Before
	public void setUp() {
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The SMS recorder list is static, so each test starts it empty.
		Recorders.Sms.sent.clear();
	}

	private SettingsClass open() {
		return Robolectric.buildActivity(SettingsClass.class).setup().get();
	}

	/**
	 * Argument order is call number, then the two SMS numbers, matching the three fields.
	 */
	private void fill(SettingsClass settings, String call, String sms1, String sms2) {
		((EditText) settings.findViewById(R.id.editText1)).setText(call);
		((EditText) settings.findViewById(R.id.texteditText1)).setText(sms1);
		((EditText) settings.findViewById(R.id.editText2)).setText(sms2);
	}

	@Test
	public void saveStoresTheNumbersAndTellsEachNewOne() {
		SettingsClass settings = open();
		fill(settings, "9000000001", "9876543210", "9123456780");
		click(settings, R.id.textbutton2);
		assertEquals("9000000001", preferences.getString("call", null));
		assertEquals("9876543210", preferences.getString("text1", null));
		assertEquals("9123456780", preferences.getString("text2", null));
		// Each new number gets a text, three in all, and the third goes to the call number.
		assertEquals(3, Recorders.Sms.sent.size());
		assertEquals("9000000001", Recorders.Sms.sent.get(2).getDestinationAddress());
		assertTrue(Recorders.Sms.sent.get(2).getText().startsWith("YOUR DEAR ONE REGISTERED SUCCESSFULLY"));
		assertEquals("RECORD SAVED SUCCESSFULLY", ShadowToast.getTextOfLatestToast());
		click(settings, R.id.textbutton2);
		// Saving unchanged numbers sends nothing more.
		assertEquals("RECORD ALREADY SAVED", ShadowToast.getTextOfLatestToast());
		assertEquals(3, Recorders.Sms.sent.size());

		fill(settings, "9000000002", "9876543210", "9123456780");
		click(settings, R.id.toggleButton1);
		click(settings, R.id.textbutton2);
		// Only the changed call number gets a text, the fourth.
		assertEquals(4, Recorders.Sms.sent.size());
		assertEquals("9000000002", Recorders.Sms.sent.get(3).getDestinationAddress());
	}

	@Test
	public void saveRefusesAWrongLengthAndAMissingCallNumber() {
		SettingsClass settings = open();
		// "90000" has five digits, so it is refused for its length.
		fill(settings, "90000", "9876543210", "");
		click(settings, R.id.textbutton2);
		assertEquals("UPDATE A VALID CONTACT NUMBER", ShadowToast.getTextOfLatestToast());
		fill(settings, "", "9876543210", "");
		click(settings, R.id.textbutton2);
		assertEquals("UPDATE MINIMUM ONE VALID CONTACT NUMBER", ShadowToast.getTextOfLatestToast());
		assertNull(preferences.getString("text1", null));
		// A refused save stores no numbers and sends no texts.
		assertTrue(Recorders.Sms.sent.isEmpty());
	}

	/**
	 * Answers every query with one contact row, whatever URI or selection is asked; the other
	 * overrides only satisfy ContentProvider with empty answers.
	 */
	public static class PickedContact extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			cursor.addRow(new Object[] { "MOM", "+91 98765-43210" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedContactFillsItsField() {
		// Registering under Phone.CONTENT_URI's authority makes the screen's lookup of the picked
		// contact reach this provider.
		Robolectric.setupContentProvider(PickedContact.class, Phone.CONTENT_URI.getAuthority());
		SettingsClass settings = open();
		click(settings, R.id.textbutton1);
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Phone.CONTENT_URI, pick.intent.getData());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		// "+91 98765-43210" is expected to come out as the ten digits 9876543210, without the
		// spaces, dash or leading 91.
		assertEquals("9876543210",
				((EditText) settings.findViewById(R.id.texteditText1)).getText().toString());
	}

	@Test
	public void facebookAlertsNeedANetworkAndTurnOff() {
		SettingsClass settings = open();
		click(settings, R.id.toggleButton2);
		Intent post = shadowOf(settings).getNextStartedActivity();
		assertEquals(TestConnect.class.getName(), post.getComponent().getClassName());
		assertTrue(post.getStringExtra("text").startsWith("FELT FEARLESS WITH NO MORE DAMINI !!"));
		assertTrue(preferences.getBoolean("fbstatus", false));
		click(settings, R.id.toggleButton2);
		// A second press turns the flag off again.
		assertFalse(preferences.getBoolean("fbstatus", true));

		// With no active network, a freshly opened screen shows a dialog instead of posting, and
		// the flag stays off.
		shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SettingsClass offline = open();
		click(offline, R.id.toggleButton2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("NO INERNET CONNECTION FOUND.", textOf(dialog));
		assertFalse(preferences.getBoolean("fbstatus", false));
	}

	@Test
	public void secureModeTurnsOnAndOffWithThePassword() {
		SettingsClass settings = open();
		click(settings, R.id.toggleButton3);
		enterInDialog("0000");
		assertEquals("INCORRECT PASSWORD.", ShadowToast.getTextOfLatestToast());
		// With no stored password, 1234 is accepted and secure mode setup opens.
		enterInDialog("1234");
		assertEquals(Secureme.class.getName(), started(settings));

		preferences.edit().putBoolean("secure", true).commit();
		SettingsClass secured = open();
		// A saved secure flag shows the toggle as on; pressing it and giving the password turns
		// the flag off.
		assertTrue(((ToggleButton) secured.findViewById(R.id.toggleButton3)).isChecked());
		click(secured, R.id.toggleButton3);
		enterInDialog("1234");
		assertFalse(preferences.getBoolean("secure", true));
	}

	@Test
	public void shakeModeIsComingSoon() {
		SettingsClass settings = open();
		click(settings, R.id.toggleButton1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("SHAKE MODE", shadowOf(dialog).getTitle());
		assertEquals("COMING SOON.", textOf(dialog));
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// Closing the "coming soon" dialog leaves the toggle unchecked.
		assertFalse(((ToggleButton) settings.findViewById(R.id.toggleButton1)).isChecked());
	}

	@Test
	public void backReturnsHome() {
		SettingsClass settings = open();
		settings.onBackPressed();
		assertEquals(FirstActivity.class.getName(), started(settings));
		assertTrue(settings.isFinishing());
	}
}
