/*
 * Starts TestConnect with a "text" extra through Robolectric and checks that it sends the text
 * onward with ACTION_SEND to the Facebook package and then finishes. A second test makes intent
 * resolution strict, so the missing app shows a toast instead.
 */
package com.ZalviVo.NMD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestConnectTest {

	private TestConnect post(String text) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestConnect.class)
				.putExtra("text", text);
		// The whole post happens in onCreate, so setup() alone triggers it.
		return Robolectric.buildActivity(TestConnect.class, intent).setup().get();
	}

	@Test
	public void textIsHandedToTheFacebookApp() {
		TestConnect screen = post("SAVE ME!!");
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("SAVE ME!!", share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutTheFacebookAppItSaysSo() {
		// Strict activity checking makes startActivity throw ActivityNotFoundException when no
		// installed activity matches, as with the app absent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestConnect screen = post("SAVE ME!!");
		assertEquals("FACEBOOK APP NOT FOUND.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
