/*
 * Keeps one shared AdMob banner and attaches it to a given layout once it has loaded. On its first
 * call, showAdView builds the banner through loadAdView, which starts an asynchronous load and
 * sets AdmobListener. That listener later sets adLoaded and calls AdManager, which reaches
 * showAdView again to attach the banner. destroyAdView drops the banner and the flag so the next
 * call builds a new one.
 */
package com.zenlenix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlenix.utils.GoogleAnalyticsUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils {

	private static AdView adView = null;
	/**
	 * Set only by AdmobListener.onAdLoaded and cleared by destroyAdView; showAdView attaches the
	 * banner only while it is true.
	 */
	static boolean adLoaded = false;
	private static InterstitialAd interstitialAd = null;

	protected synchronized static boolean showAdView(Activity activity,
			LinearLayout layout, String adUnitId) {
		if (activity == null || layout == null || adUnitId == null
				|| adUnitId.equals("")) {
			return false;
		}
		// Stays false while the banner is still loading. For example, the first call after start
		// creates the view, finds adLoaded false and returns false.
		boolean result = false;
		try {
			// A throwable from the first build attempt triggers one more attempt. If that also
			// fails, the banner is torn down and false is returned; if it succeeds, the first
			// throwable is only reported.
			try {
				loadAdView(activity, adUnitId);
			} catch (Exception e) {
				try {
					loadAdView(activity, adUnitId);
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/exception1", e, false);
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/exception2", e1, false);
					destroyAdView(activity);
					return result;
				} catch (Error error) {
					error.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/error2", error, false);
					destroyAdView(activity);
					return result;
				}
			} catch (Error error) {
				try {
					loadAdView(activity, adUnitId);
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/error1", error, false);
					error.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/exception2", e1, false);
					destroyAdView(activity);
					return result;
				} catch (Error error1) {
					error1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"AdmobUtils/showAdView/error2", error1, false);
					destroyAdView(activity);
					return result;
				}
			}

			if (adView != null && adLoaded) {
				// A view can have only one parent, so the banner is detached from any earlier
				// layout first. removeAllViews clears every child of that old parent, not just the
				// banner.
				ViewGroup viewParent = (ViewGroup) adView.getParent();
				if (viewParent != null) {
					viewParent.removeAllViews();
				}
				layout.removeAllViews();
				layout.addView(adView);
				Log.e("show admob", "show admob");
				result = true;
			} else {
				result = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/showAdView/exception2", e, false);
			destroyAdView(activity);
		} catch (Error error) {
			error.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/showAdView/error2", error, false);
			destroyAdView(activity);
		}

		return result;
	}

	protected static void destroyAdView(Activity activity) {
		try {
			if (adView != null) {
				adView.setAdListener(null);
				adView.destroy();
			}
		} catch (Error error) {
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/destroyAdView/exception", error, false);
			error.printStackTrace();
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} finally {
			// Cleared in finally so that a failing destroy still leaves no stale banner, and the
			// next showAdView builds a fresh one.
			adView = null;
			adLoaded = false;
		}
	}

	private static void loadAdView(Activity activity, String adUnitId) {
		try {
			// Builds and requests a banner only when none exists, so repeated calls while loading
			// reuse the pending view instead of starting new requests.
			if (adView == null) {
				adView = new AdView(activity);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(adUnitId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adView.setAdListener(new AdmobListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/getAdView/exception", e, false);
		} catch (Error error) {
			error.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"AdmobUtils/getAdView/error", error, false);
		}
	}

	protected static void destroyInterstitialAd(Context context) {
		try {
			if (interstitialAd != null) {
				interstitialAd.setAdListener(null);
				interstitialAd = null;
			}
		} catch (Error error) {
			GoogleAnalyticsUtils.trackException(context,
					"AdmobUtils/destroyAdView/exception", error, false);
			error.printStackTrace();
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackException(context,
					"AdmobUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} finally {
			interstitialAd = null;
		}
	}

}
