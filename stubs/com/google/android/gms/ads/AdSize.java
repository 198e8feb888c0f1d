// Stand-in for the ad service's AdSize: the app's code runs, nothing is fetched.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Holds no width or height, unlike the library's SMART_BANNER.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
