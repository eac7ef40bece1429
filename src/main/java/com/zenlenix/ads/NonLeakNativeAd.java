/*
 * Facebook native ad with a fifteen-second load timeout: loadAd posts a NativeTimeoutTask to the
 * main thread and cancelTimeout removes it. setAdListener must come first because it creates the
 * task. It reuses an existing task and makes a new one only after cancelTimeout has cleared it.
 */
package com.zenlenix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class NonLeakNativeAd extends NativeAd {
	private Handler mainHandler;
	private Runnable timeoutTask;
	AdListener savedListener;

	public NonLeakNativeAd(Context context, String placementId) {
		super(context, placementId);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void setAdListener(AdListener listener) {
		savedListener = listener;
		if (timeoutTask == null) {
			timeoutTask = new NativeTimeoutTask(this);
		}
		super.setAdListener(listener);
	}

	@Override
	public void loadAd() {
		super.loadAd();
		mainHandler.postDelayed(timeoutTask, 15 * 1000);
	}

	public void cancelTimeout() {
		if (timeoutTask != null) {
			mainHandler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}
}
