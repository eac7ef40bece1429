/*
 * After the load timeout, reports a network error to the native ad's saved listener, which in
 * NativeAdService cancels the timeout and clears the loading flag.
 */
package com.zenlenix.ads;

import com.facebook.ads.AdError;

class NativeTimeoutTask implements Runnable {
	final NonLeakNativeAd nativeAd;

	NativeTimeoutTask(NonLeakNativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void run() {
		if (this.nativeAd.savedListener != null) {
			this.nativeAd.savedListener.onError(this.nativeAd,
					AdError.NETWORK_ERROR);
		}
	}
}
