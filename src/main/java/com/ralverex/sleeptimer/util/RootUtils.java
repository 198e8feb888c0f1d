/*
 * Reports whether su is present by checking a fixed list of file paths for existence.
 */
package com.ralverex.sleeptimer.util;

import android.content.Context;

import java.io.File;

public class RootUtils {

	/** Where Android's su binary is installed on a rooted device. */
	private static final String[] SU_PATHS = { "/system/bin/su",
			"/system/xbin/su", "/sbin/su", "/su/bin/su" };

	/** Whether the device has su. No caller asks for access, so su is never run here. */
	public static boolean hasRoot(Context context, boolean askForAccess) {
		for (String path : SU_PATHS) {
			// Returns at the first path that exists; the result is false only when none of them
			// does.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
