/*
 * Keeps one shared Facebook banner, sized by screen class, and attaches it to a layout once it has
 * loaded. Every path that cannot show the banner calls AdManager.fallbackToNext. initAdView
 * creates the view with FacebookListener and starts the load. destroyAdView cancels the timeout
 * and drops the view.
 */
package com.zenlenix.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlenix.utils.GoogleAnalyticsUtils;
import com.facebook.ads.AdSize;

public class FacebookUtils {

	static FacebookAdView adView = null;
	/**
	 * Set by FacebookListener.onAdLoaded and cleared by destroyAdView; the banner is attached only
	 * while this is true.
	 */
	static boolean adLoaded = false;

	protected synchronized static boolean showAdView(Activity activity,
			LinearLayout layout, String placementId) {
		// Missing arguments still move AdManager off the Facebook step before returning.
		if (activity == null || layout == null || placementId == null
				|| placementId.equals("")) {
			AdManager.getInstance().fallbackToNext();
			return false;
		}

		boolean result = false;

		try {
			// On a first throwable the build is tried once more; if it fails twice, the code falls
			// back and returns false.
			try {
				initAdView(activity, placementId);
			} catch (Exception e) {
				try {
					initAdView(activity, placementId);
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/exception1", e, false);
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/exception2", e1, false);
					AdManager.getInstance().fallbackToNext();
					return result;
				} catch (Error error) {
					error.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/error2", error, false);
					AdManager.getInstance().fallbackToNext();
					return result;
				}
			} catch (Error error) {
				try {
					initAdView(activity, placementId);
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/error1", error, false);
					error.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/exception2", e1, false);
					AdManager.getInstance().fallbackToNext();
					return result;
				} catch (Error error1) {
					error1.printStackTrace();
					GoogleAnalyticsUtils.trackException(activity,
							"FacebookAdUtils/showAdView/error2", error1, false);
					AdManager.getInstance().fallbackToNext();
					return result;
				}
			}

			// Trace: on the first call in step 1 the view has just been created and adLoaded is
			// false, so this falls back to step 2 and AdMob is shown. Later onAdLoaded sets the
			// flag, retryFacebook returns to step 1, and this branch attaches the banner.
			if (adView != null && adLoaded) {
				ViewGroup viewParent = (ViewGroup) adView.getParent();
				if (viewParent != null) {
					viewParent.removeAllViews();
				}
				layout.removeAllViews();
				layout.addView(adView);

				Log.e("show facebook ad", "show facebook ad");
				result = true;
			} else {
				AdManager.getInstance().fallbackToNext();
				result = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/showAdView/exception2", e, false);
			AdManager.getInstance().fallbackToNext();
		} catch (Error error) {
			error.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/showAdView/error2", error, false);
			AdManager.getInstance().fallbackToNext();
		}

		return result;
	}

	protected static void destroyAdView(Activity activity) {
		try {
			adLoaded = false;
			if (adView != null) {
				// The timeout is cancelled first so that a pending task cannot report an error for
				// a view being destroyed.
				adView.cancelTimeout();
				adView.setAdListener(null);
				adView.destroy();
			}
		} catch (Error error) {
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/destroyAdView/exception", error, false);
			error.printStackTrace();
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} finally {
			adView = null;
			adLoaded = false;
		}
	}

	private static void initAdView(Activity activity, String placementId) {
		try {
			if (adView == null) {
				// Large and extra-large screens get the height-90 banner; all other screens get
				// height 50.
				AdSize adSize = AdSize.BANNER_HEIGHT_50;
				if (isLargeScreen(activity)) {
					adSize = AdSize.BANNER_HEIGHT_90;
				}
				adView = new FacebookAdView(new NewTaskContextWrapper(activity), placementId, adSize);
				adView.setAdListener(new FacebookListener());
				adView.loadAd();
			}
		} catch (Exception e) {
			AdManager.getInstance().fallbackToNext();
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/initFacebookAd/exception", e, false);
			e.printStackTrace();
		} catch (Error error) {
			AdManager.getInstance().fallbackToNext();
			GoogleAnalyticsUtils.trackException(activity,
					"FacebookAdUtils/initFacebookAd/error", error, false);
			error.printStackTrace();
		}
	}

	private static boolean isLargeScreen(Activity activity) {
		// Keeps only the screen-size bits of screenLayout before comparing them with the size
		// classes.
		int size = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_XLARGE
				|| size == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
