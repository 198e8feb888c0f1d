// Stand-in for the ad service's AdListener: the app's code runs, nothing is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
