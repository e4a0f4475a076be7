package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: every event is empty until overridden.
 */
public class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
