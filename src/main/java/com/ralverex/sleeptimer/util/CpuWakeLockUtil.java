/*
 * Acquires the given wake lock, with no timeout, as soon as it is constructed, and releases it on
 * request.
 */
package com.ralverex.sleeptimer.util;

import android.os.PowerManager;

/**
 * Holds the given wake lock from its creation until releaseWakeLock.
 */
public class CpuWakeLockUtil {

	private PowerManager.WakeLock wakeLock;

	public CpuWakeLockUtil(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		// Skipping a lock that is no longer held avoids the exception release would throw, so a
		// second call is harmless.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
