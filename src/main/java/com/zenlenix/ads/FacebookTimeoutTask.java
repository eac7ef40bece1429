/*
 * When the banner has not loaded in time, reports a network error to the saved listener and falls
 * back to step 2. The listener's own fallback has already moved step 1 to 2, so the second call
 * does nothing.
 */
package com.zenlenix.ads;

import com.facebook.ads.AdError;

class FacebookTimeoutTask implements Runnable {

	final FacebookAdView adView;

	FacebookTimeoutTask(FacebookAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		if (adView.savedListener != null) {
			adView.savedListener.onError(adView, AdError.NETWORK_ERROR);
			AdManager.getInstance().fallbackToNext();
		}
	}
}
