/*
 * Reports whether the device has an active, connected network by asking the system connectivity
 * service through the Context given to the constructor.
 */
package com.ZalviVo.NMD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * Tells whether the phone has a connected network.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A null NetworkInfo means there is no default network, so that case answers false instead
		// of throwing.
		return info != null && info.isConnected();
	}
}
