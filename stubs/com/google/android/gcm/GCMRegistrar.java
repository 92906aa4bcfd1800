/*
 * Stand-in for Google's GCM client library (com.google.android.gcm.GCMRegistrar) and the push
 * service behind it, which can't be had here. register() plays the service's answer: the app gets
 * a new registration id, kept in the app's preferences and returned from then on ("" before).
 * Whether the app's own server knows the id is kept the same way.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device can take push messages in the stand-in. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no manifest entries of its own. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		preferences(context).edit()
				.putString(PROPERTY_REG_ID, UUID.randomUUID().toString())
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
