/*
 * Adds a six-second load timeout to a Facebook banner. setAdListener remembers the listener and
 * creates a new FacebookTimeoutTask, loadAd posts that task to the main thread, and cancelTimeout
 * removes it. setAdListener must run before loadAd, because loadAd posts the task that
 * setAdListener created.
 */
package com.zenlenix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;

/**
 * Facebook banner that reports a network error when loading times out.
 */
public class FacebookAdView extends NonLeakFacebookAdView {

	private Handler mainHandler;
	private Runnable timeoutTask;
	AdListener savedListener;

	public FacebookAdView(Context context, String placementId, AdSize adSize) {
		super(context, placementId, adSize);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.savedListener = adListener;
		timeoutTask = new FacebookTimeoutTask(this);
		super.setAdListener(adListener);
	}

	@Override
	public void loadAd() {
		super.loadAd();
		mainHandler.postDelayed(timeoutTask, 6 * 1000);
	};

	public void cancelTimeout() {
		if (timeoutTask != null) {
			mainHandler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}
}
