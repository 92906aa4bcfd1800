/*
 * Sends a device's registration details to the app's server as a form-encoded HTTP POST. On a 200
 * reply, it records through GCMRegistrar that the server knows the device. register builds the
 * parameters, reports progress through CommonUtilities.displayMessage, and turns any IOException
 * from post into an error message instead of passing it on. post encodes the body, sends it,
 * checks the status and disconnects in every case.
 */
package com.ZalviVo.NMD;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServerUtilities {

	/**
	 * Registers the device with the app's server, once; a failure leaves it
	 * unregistered, and the next launch tries again.
	 */
	static void register(Context context, String name, String email,
			String regId, String deviceId, String platform) {
		// the system property points runs and tests at a server on this machine
		String serverUrl = System.getProperty("nmd.server.url", CommonUtilities.SERVER_URL);
		// LinkedHashMap keeps insertion order, so the body lists name, email, regId, deviceId,
		// platform in that order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", name);
		params.put("email", email);
		params.put("regId", regId);
		params.put("deviceId", deviceId);
		params.put("platform", platform);
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registering));
		try {
			post(serverUrl, params);
			// Reached only when post returned without throwing, that is, when the server answered
			// 200.
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_registered));
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on the server", e);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_register_error));
		}
	}

	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// A null value is sent as an empty field because URLEncoder.encode throws on null. For
			// example, name "a b" with a null email gives "name=a+b&email=&...".
			String value = param.getValue() == null ? "" : param.getValue();
			body.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		// The length comes from the encoded bytes, not the string, because fixed-length streaming
		// expects exactly that many bytes to be written.
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// getResponseCode waits for the reply. Any status other than 200, including other 2xx
			// codes, counts as a failure.
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
