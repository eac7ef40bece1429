// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never loads, so isLoaded stays false and show has nothing to show.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
