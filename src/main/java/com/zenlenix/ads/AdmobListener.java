/*
 * Marks the AdMob banner as ready when it loads and re-runs the current step so the banner gets
 * attached; load failures are only logged and leave the step unchanged.
 */
package com.zenlenix.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdmobListener extends AdListener {

	@Override
	public void onAdLoaded() {
		AdmobUtils.adLoaded = true;
		AdManager.getInstance().showAd();
		Log.e("admob", "getAdmob");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.e("admob", "error : " + errorCode);
	}
}
