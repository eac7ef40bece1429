package com.zenlenix.ads;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The Facebook banner that FacebookAdView builds on. FacebookUtils hands it a context that wraps
 * the application context, so the banner holds no activity.
 */
public class NonLeakFacebookAdView extends AdView {

	public NonLeakFacebookAdView(Context context, String placementId, AdSize adSize) {
		super(context, placementId, adSize);
	}
}
