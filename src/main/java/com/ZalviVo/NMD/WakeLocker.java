/*
 * Keeps at most one wake lock in a static field: acquire() wakes the device and takes a new full
 * lock, and release() lets it go.
 */
package com.ZalviVo.NMD;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Wakes the phone up, dropping a wake lock still held.
	 */
	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {
		// Releasing first means a second acquire never leaves the earlier lock held with nothing
		// pointing at it.
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "NMD:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
