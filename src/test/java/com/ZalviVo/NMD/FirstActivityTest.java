package com.ZalviVo.NMD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Recorders.Sms.class, Recorders.Places.class })
public class FirstActivityTest {

	private Application app;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		Recorders.Sms.sent.clear();
		Recorders.Places.found.clear();
	}

	private FirstActivity launch() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	private void click(FirstActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeShowsItsButtons() {
		FirstActivity activity = launch();
		assertEquals("HELP", ((Button) activity.findViewById(R.id.button1)).getText().toString());
	}

	@Test
	public void helpTextsBothContactsAndCallsTheThird() {
		preferences.edit().putString("text1", "9876543210").putString("text2", "9123456780")
				.putString("call", "9000000001").putFloat("location1", 77.2f)
				.putFloat("location2", 28.6f).putString("time", "NOON").commit();
		FirstActivity activity = launch();
		click(activity, R.id.button1);
		assertEquals(2, Recorders.Sms.sent.size());
		assertEquals("09876543210", Recorders.Sms.sent.get(0).getDestinationAddress());
		assertEquals("SAVE ME!! IM IN DISTRESS!!!!\nMY CURRENT LOCATION IS - 28.6/77.2  AT - NOON",
				Recorders.Sms.sent.get(1).getText());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertTrue(call.getDataString().endsWith("09000000001"));
	}
}
