/*
 * Load callback for the banner ad: success sets the shared AdmobUtils.adLoaded flag that
 * showAdView checks; failures are only logged.
 */
package com.telmeto.sevenMinutes.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdmobListener extends AdListener {

	@Override
	public void onAdLoaded() {
		AdmobUtils.adLoaded = true;
		Log.e("admob", "getAdmob");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.e("admob", "error : "+errorCode);
	}

	
}
