/*
 * Checks the secure-mode screen (Secureme) and the password screen (ChangePass) through
 * Robolectric, using the click and started helpers from FirstActivityTest and the SMS recorder.
 * One test saves spinner choices and then drives the home screen's repeating alert by advancing
 * the looper clock. The others feed ChangePass entries one after another and read back its hint,
 * toasts and the stored "passwrd" preference.
 */
package com.ZalviVo.NMD;

import static com.ZalviVo.NMD.FirstActivityTest.click;
import static com.ZalviVo.NMD.FirstActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorders.Sms.class)
public class SecuremeTest {

	private SharedPreferences preferences;

	@Before
	public void setUp() {
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The recorded SMS list is static, so it is cleared before each test.
		Recorders.Sms.sent.clear();
	}

	@Test
	public void savedChoicesSetTheRepeatIntervalAndSpan() {
		Secureme secureme = Robolectric.buildActivity(Secureme.class).setup().get();
		// The screen's first button leads to the password screen.
		click(secureme, R.id.button1);
		assertEquals(ChangePass.class.getName(), started(secureme));
		((Spinner) secureme.findViewById(R.id.spinner1)).setSelection(1);
		click(secureme, R.id.btnSave);
		// Only spinner1 was moved, so spiner1 is 1 and spiner2 stays at position 0.
		assertEquals(1, preferences.getInt("spiner1", -1));
		assertEquals(0, preferences.getInt("spiner2", -1));
		assertTrue(preferences.getBoolean("secure", false));
		assertEquals(FirstActivity.class.getName(), started(secureme));

		FirstActivityTest.saveContacts(preferences);
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		click(home, R.id.button1);
		// With these choices no repeat arrives in the first 15 minutes; the two texts are from the
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(2, Recorders.Sms.sent.size());
		// The repeat arrives between 15 and 30 minutes, and none in the next two hours.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(4, Recorders.Sms.sent.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		assertEquals(4, Recorders.Sms.sent.size());
	}

	private ChangePass changePass() {
		return Robolectric.buildActivity(ChangePass.class).setup().get();
	}

	private void submit(ChangePass screen, String text) {
		((EditText) screen.findViewById(R.id.editText1)).setText(text);
		click(screen, R.id.button1);
	}

	private String hint(ChangePass screen) {
		return ((EditText) screen.findViewById(R.id.editText1)).getHint().toString();
	}

	@Test
	public void newPasswordIsStoredOnceConfirmed() {
		ChangePass screen = changePass();
		submit(screen, "4321");
		// With no stored password, the first entry is taken as the new one and the hint asks to
		// confirm it.
		assertEquals("CONFIRM PASSWORD", hint(screen));
		submit(screen, "4321");
		assertEquals("4321", preferences.getString("passwrd", null));
		assertEquals(Secureme.class.getName(), started(screen));
	}

	@Test
	public void changePassAnswersMistakes() {
		ChangePass screen = changePass();
		submit(screen, "");
		assertEquals("PLEASE ENTER A VALID PASSWORD.", ShadowToast.getTextOfLatestToast());
		submit(screen, "4321");
		submit(screen, "9999");
		assertEquals("CONFIRM PASSWORD MISMATCHED", ShadowToast.getTextOfLatestToast());
		// After a mismatch nothing is stored, so reading with default 1234 still gives 1234.
		assertEquals("1234", preferences.getString("passwrd", "1234"));

		preferences.edit().putString("passwrd", "4321").commit();
		ChangePass again = changePass();
		// Once a password is stored, the screen first asks for the current one.
		assertEquals("CURRENT PASSWORD", hint(again));
		submit(again, "0000");
		assertEquals("INCORRECT PASSWORD.\nPLEASE ENTER A VALID PASSWORD.", ShadowToast.getTextOfLatestToast());
		submit(again, "4321");
		assertEquals("ENTER NEW PASSWORD", hint(again));
	}
}
