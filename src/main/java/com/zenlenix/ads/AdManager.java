/*
 * Runs a three-step banner fallback. Step 0 tries a native ad and then an AdMob banner, step 1
 * tries a Facebook banner and then AdMob, and step 2 shows AdMob alone. Listeners and loaders move
 * the shared adType by calling the transition methods, and each transition re-runs showCurrentAd.
 * RefreshHandler re-runs it on a timer through the activity and refreshHandler fields.
 */
package com.zenlenix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdManager {

	private static AdManager instance;
	private final int ADTYPE_ADMOB = 1;
	private final int ADTYPE_FACEBOOK = 2;
	final int ADS_REFRESH_MS = 45000;
	final int NATIVE_REFRESH_MS = 30000;
	private final int NO_AD = -1;
	private final int FIRST_STEP = 0;
	private final int SECOND_STEP = 1;
	private final int THIRD_STEP = 2;
	Activity activity;
	private LinearLayout container;
	private String admobUnitId;
	private String facebookUnitId;
	private int adType = FIRST_STEP;
	public ArrayList adUnitIds;
	private boolean resumed;
	/**
	 * Built when the singleton is first created, so getInstance must first run on a thread with a
	 * Looper, because a Handler needs one.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	private AdManager() {
	}

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}

		return instance;
	}

	final void showCurrentAd() {
		Log.e("switchShowAd", "adType : " + adType);
		switch (adType) {
		case FIRST_STEP:
			if (!NativeAdHelper.showNativeAd(activity, container)) {
				AdmobUtils.showAdView(activity, container, admobUnitId);
			}
			break;
		case SECOND_STEP:
			if (!FacebookUtils.showAdView(activity, container, facebookUnitId)) {
				AdmobUtils.showAdView(activity, container, admobUnitId);
			}
			break;
		case THIRD_STEP:
			AdmobUtils.showAdView(activity, container, admobUnitId);
			break;
		}

	}

	public void restartFromAdmob() {
		adType = FIRST_STEP;
		showCurrentAd();
	}

	public void advanceToFacebook() {
		// Leaves step 0 only when no native ads are cached or displayed; otherwise the native step
		// stays in use.
		if (adType == FIRST_STEP) {
			if (!NativeAdService.getInstance().hasAds()) {
				adType = SECOND_STEP;
				showCurrentAd();
			}
		}
	}

	public void retryFacebook() {
		if (adType == SECOND_STEP || adType == THIRD_STEP) {
			adType = SECOND_STEP;
			showCurrentAd();
		}
	}

	public void fallbackToNext() {
		// Acts only from step 1, so a second call after the move to step 2 does nothing.
		if (adType == SECOND_STEP) {
			adType = THIRD_STEP;
			showCurrentAd();
		}
	}

	public void showAd() {

		showCurrentAd();

	}

	public void release(Activity activity) {
		resumed = false;
		AdmobUtils.destroyAdView(activity);
		AdmobUtils.destroyInterstitialAd(activity);
		FacebookUtils.destroyAdView(activity);

		NativeAdService.getInstance().release();

		// Codes 1 and 2 are the banner refresh and native poll messages that RefreshHandler keeps
		// rescheduling, so removing both stops those loops.
		refreshHandler.removeMessages(ADTYPE_ADMOB);
		refreshHandler.removeMessages(ADTYPE_FACEBOOK);
	}

}
