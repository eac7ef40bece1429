/*
 * Drives AdManager from Facebook banner events. An error moves step 1 to the AdMob-only step 2. A
 * load cancels the pending timeout, marks the banner ready and returns to step 1, so the banner is
 * attached.
 */
package com.zenlenix.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class FacebookListener implements AdListener {

	@Override
	public void onError(Ad ad, AdError error) {
		if (error != null) {
			Log.e("fackebook ad", error.getErrorMessage() + "...");
		}
		AdManager.getInstance().fallbackToNext();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		FacebookUtils.adView.cancelTimeout();
		FacebookUtils.adLoaded = true;
		AdManager.getInstance().retryFacebook();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}
}
