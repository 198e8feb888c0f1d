package com.ralverex.sleeptimer.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootUtils {

	/** Where Android's su binary is installed on a rooted device. */
	private static final String[] SU_PATHS = { "/system/bin/su",
			"/system/xbin/su", "/sbin/su", "/su/bin/su" };

	/**
	 * Whether the device has su. With askForAccess, su is also run, which asks the user to grant
	 * it, and only an answer as root (uid 0) counts.
	 */
	public static boolean hasRoot(Context context, boolean askForAccess) {
		String su = null;
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				su = path;
			}
		}
		if (su == null || !askForAccess) {
			return su != null;
		}
		try {
			Process process = Runtime.getRuntime().exec(new String[] { su, "-c", "id" });
			String line = new BufferedReader(new InputStreamReader(
					process.getInputStream())).readLine();
			process.waitFor();
			return line != null && line.contains("uid=0");
		} catch (Exception e) {
			return false;
		}
	}
}
