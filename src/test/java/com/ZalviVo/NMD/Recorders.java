package com.ZalviVo.NMD;

import android.location.Address;
import android.location.Geocoder;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** Shadows that let a test see every SMS part delivered and give Geocoder a place to find. */
public class Recorders {

	@Implements(SmsManager.class)
	public static class Sms extends ShadowSmsManager {
		/**
		 * This list is shared by every instance and every test; each test clears it in setUp.
		 */
		static final List<ShadowSmsManager.TextSmsParams> sent = new ArrayList<>();

		@Implementation
		@Override
		protected void sendTextMessage(String destination, String scAddress, String text,
				android.app.PendingIntent sentIntent, android.app.PendingIntent deliveryIntent) {
			super.sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent);
			if (text.length() <= 160) { // as on a phone, a longer single text is not delivered
				sent.add(getLastSentTextMessageParams());
			}
		}

		@Implementation
		protected int getSubscriptionId() { // the phone's SIM, which divideMessage asks for
			return 1;
		}

		@Implementation
		@Override
		protected void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
				ArrayList<android.app.PendingIntent> sentIntents, ArrayList<android.app.PendingIntent> deliveryIntents) {
			// Each part is recorded as its own text with no intents, so a test sees the parts in
			// order.
			for (String part : parts) {
				sendTextMessage(destination, scAddress, part, null, null);
			}
		}
	}

	@Implements(Geocoder.class)
	public static class Places {
		static final List<Address> found = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The same list is returned whatever the coordinates or maxResults; it stays empty
			// until a test adds an address.
			return found;
		}
	}
}
