// Stand-in for the Google Mobile Ads SDK's full-screen ad: it never loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** Takes the unit id and keeps nothing: no ad is ever asked for. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Loads nothing: there is no ad service here. */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false here, unlike the SDK, where it turns true once an ad loads.
	 */
	public boolean isLoaded() {
		return false;
	}

	/** Shows nothing, as no ad is ever loaded. */
	public void show() {
	}
}
