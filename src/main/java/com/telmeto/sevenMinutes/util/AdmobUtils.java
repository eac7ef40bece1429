/*
 * Holds one shared banner AdView and one shared InterstitialAd in static fields, wrapping each SDK
 * call so failures go to AnalyticsUtils instead of reaching the caller. showAdView builds and
 * requests the banner through loadAdView on first use, and attaches it to a container only after
 * AdmobListener has set adLoaded. destroyAdView resets both banner fields so the next show starts
 * over. Interstitials are requested with initInterstitialAd and shown later by displayInterstitial
 * once loaded.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils {
	
	private static AdView adView = null;

	/**
	 * Set by AdmobListener when a banner request succeeds and cleared only by destroyAdView.
	 */
	static boolean adLoaded = false;
	private static InterstitialAd interstitialAd = null;
	
	/**
	 * Returns true only when a loaded banner was placed in adContainer. The load is asynchronous,
	 * so a first call normally just starts the request and returns false; a later call attaches
	 * the same view once adLoaded is set. On any failure the banner is destroyed so the next call
	 * rebuilds it.
	 */
	protected static synchronized boolean showAdView(
			Activity activity, LinearLayout adContainer, String adMobId) {
		try {
			if(activity == null 
					|| adContainer == null
					|| adMobId == null
					|| adMobId.equals("")) {
				return false;
			}
			// 获取Admob
			try {
				loadAdView(activity, adMobId);
			} catch (Exception e) {
				// retry once
				loadAdView(activity, adMobId);
				AnalyticsUtils.trackException(activity, "AdmobUtils/showAdView/exception1", e, false);
				e.printStackTrace();
			} catch (Error e) {
				// retry once
				loadAdView(activity, adMobId);
				AnalyticsUtils.trackException(activity, "AdmobUtils/showAdView/error1", e, false);
				e.printStackTrace();
			}
			if (adView == null || !adLoaded) {
				return false;
			}
			// An AdView may have only one parent, so it is taken out of its old container first;
			// removeAllViews clears every child of that old parent, not only the ad.
			ViewParent adViewParent = adView.getParent(); 
			if (adViewParent != null) {
				((ViewGroup)adViewParent).removeAllViews();
			}
			adContainer.removeAllViews();
			adContainer.addView(adView);	
			Log.e("show admob", "show admob");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsUtils.trackException(activity, "AdmobUtils/showAdView/exception2", e, false);
			destroyAdView(activity);
		} catch (Error e) {
			e.printStackTrace();
			AnalyticsUtils.trackException(activity, "AdmobUtils/showAdView/error2", e, false);
			destroyAdView(activity);
		}
		return false;
	}
	
	/**
	 * The finally block resets the view and the flag even when destroy throws, so the next
	 * showAdView builds and requests a new banner.
	 */
	public static void destroyAdView(Activity activity) {
		try {
			if (adView != null) {
				// Detaching the listener first keeps a late load callback from this view from
				// setting adLoaded.
				adView.setAdListener(null);
				adView.destroy();
			}
		} catch (Exception e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} catch (Error e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/destroyAdView/exception", e, false);
			e.printStackTrace();
		} finally {
			adView = null;
			adLoaded = false;
		}
	}
	
	public static void pauseAdView(Activity activity) {
		try {
			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/pauseAdView/error", e, false);
			e.printStackTrace();
		} catch (Error e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/pauseAdView/exception", e, false);
			e.printStackTrace();
		}
	}
	
	public static void resumeAdView(Activity activity) {
		try {
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/resumeAdView/error", e, false);
			e.printStackTrace();
		} catch (Error e) {
			AnalyticsUtils.trackException(activity, "AdmobUtils/resumeAdView/exception", e, false);
			e.printStackTrace();
		}
	}
	
	private static void loadAdView(Activity activity, String adMobId) {
		try {
			if (adView == null) {
				adView = new AdView(activity);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(adMobId);
				AdRequest adRequest = new AdRequest.Builder().build();
				// 发送请求
				adView.loadAd(adRequest); 
				adView.setAdListener(new AdmobListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsUtils.trackException(activity, "AdmobUtils/getAdView/exception", e, false);
		} catch (Error e) {
			e.printStackTrace();
			AnalyticsUtils.trackException(activity, "AdmobUtils/getAdView/error", e, false);
		}
	}
	
	/**
	 * Returns true only when a loaded interstitial was told to show; when none is stored or it is
	 * still loading, nothing happens.
	 */
	public static boolean displayInterstitial(Context context) {
		boolean ret = false;
		try {
			// 检查插屏广告对象是否存在
			if (interstitialAd != null) {
				// 检查插屏广告对象是否装载完毕
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					ret = true;
				}
			}
		} catch (Exception e) {
			AnalyticsUtils.trackException(context, "AdmobUtils/displayInterstitial/exception", e, false);
			e.printStackTrace();
		} catch (Error e) {
			AnalyticsUtils.trackException(context, "AdmobUtils/displayInterstitial/error", e, false);
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Starts a new request when no interstitial exists or the stored one has not finished loading,
	 * and replaces that pending one; an ad that has already loaded is kept for display. True means
	 * no error occurred, not that an ad is ready; on failure the stored ad is discarded.
	 */
	public static boolean initInterstitialAd(Context context, String adUnitId) {
		boolean ret = true;
		try {
			if (interstitialAd == null || interstitialAd.isLoaded() == false) {
				// 创建插屏广告对象
				interstitialAd = new InterstitialAd(context);
				// 设置插屏广告的Ad Unit ID
				interstitialAd.setAdUnitId(adUnitId);
				// 创建插屏广告请求对象
				AdRequest adRequest = new AdRequest.Builder().build();
				// 加载插屏广告
				interstitialAd.loadAd(adRequest);	
				interstitialAd.setAdListener(new FullAdListener());
			}
		} catch (Exception e) {
			ret = false;
			destroyInterstitialAd(context);
			AnalyticsUtils.trackException(context, "AdmobUtils/initInterstitialAd/exception", e, false);
			e.printStackTrace();
		} catch (Error e) {
			ret = false;
			destroyInterstitialAd(context);
			AnalyticsUtils.trackException(context, "AdmobUtils/initInterstitialAd/error", e, false);
			e.printStackTrace();
		}
		return ret;
	}
	
	protected static void destroyInterstitialAd(Context context) {
		try {
			if (interstitialAd != null) {
				interstitialAd.setAdListener(null);
				interstitialAd = null;
			}
		} catch (Exception e) {
			AnalyticsUtils.trackException(context, "AdmobUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} catch (Error e) {
			AnalyticsUtils.trackException(context, "AdmobUtils/destroyAdView/exception", e, false);
			e.printStackTrace();
		}  finally {
			interstitialAd = null;
		}
	}
}
