/*
 * Interstitial load callback that only logs success or failure; it changes no state, so
 * displayInterstitial relies on isLoaded.
 */
package com.telmeto.sevenMinutes.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class FullAdListener extends AdListener{

	@Override
	public void onAdLoaded() {
		Log.e("full mob ad", "request suceess");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.e("full mob ad", "request failed");
	}

	
}
