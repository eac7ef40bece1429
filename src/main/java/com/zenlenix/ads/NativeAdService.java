/*
 * Caches Facebook native ads for reuse. loadNativeAd requests one ad at a time on a random unit id
 * from AdManager.adUnitIds; on load it stores the ad in cachedAds and returns AdManager to step 0.
 * getNextAd hands out the oldest cached ad for up to a minute of display, then moves it to
 * displayedAds. That list holds at most four recently shown ads and is picked from at random once
 * the cache is empty. Ads loaded over an hour ago are dropped from both lists, and the loading
 * flag stops a second request from starting.
 */
package com.zenlenix.ads;

import android.app.Activity;
import android.util.Log;

import com.zenlenix.model.NativeAdHolder;
import com.zenlenix.utils.GoogleAnalyticsUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.ArrayList;
import java.util.Random;

public class NativeAdService {
	/**
	 * Holds fresh ads, oldest first. Each holder's expire time is 0 until getNextAd first returns
	 * it, and after that it is the time the ad was first shown.
	 */
	private ArrayList cachedAds;
	private ArrayList displayedAds;
	private static NativeAdService instance;
	NonLeakNativeAd nativeAd;
	boolean loading;

	private NativeAdService() {
		cachedAds = new ArrayList();
		displayedAds = new ArrayList();
		random = new Random();
	}

	public static synchronized NativeAdService getInstance() {
		if (instance == null) {
			instance = new NativeAdService();
		}
		return instance;
	}

	private Random random;

	public synchronized NativeAdHolder getNextAd(Activity activity) {
		removeExpired();
		ArrayList needRemoveAds = new ArrayList();
		int i;
		NativeAdHolder holder = null;
		for (i = 0; i < cachedAds.size(); i++) {
			holder = (NativeAdHolder) cachedAds.get(i);
			if (holder != null) {
				// Example: an ad first returned at t=0 is returned again at t=30 s; at t=61 s it
				// moves to displayedAds and the next cached ad is tried.
				if (holder.getExpireTime() == 0) {
					holder.setExpireTime(System.currentTimeMillis());
					break;
				} else if (System.currentTimeMillis() - holder.getExpireTime() >= 60 * 1000) {
					needRemoveAds.add(holder);
					addDisplayedAd(holder);
				} else {
					break;
				}
			} else {
				// Null entries are dropped as well.
				needRemoveAds.add(holder);
			}
		}
		// no usable cached ad was found
		if (i >= cachedAds.size()) {
			holder = null;
		}
		for (i = 0; i < needRemoveAds.size(); i++) {
			cachedAds.remove(needRemoveAds.get(i));
		}

		needRemoveAds.clear();

		Log.e("adList.size", "" + cachedAds.size());
		// A load starts only when the cache is empty and none is in flight. loading is cleared by
		// the listener's onError or onAdLoaded, or when the request cannot be built.
		if (cachedAds.size() == 0 && !loading) {
			loadNativeAd(activity);
		}

		// With no fresh ad, a random recently shown ad is reused, so this returns null only when
		// both lists are empty.
		if (holder == null && displayedAds.size() > 0) {
			holder = (NativeAdHolder) displayedAds.get(random
					.nextInt(displayedAds.size()));
		}
		return holder;
	}

	private synchronized void addToCache(NativeAdHolder ad) {
		if (cachedAds == null) {
			cachedAds = new ArrayList();
		}

		cachedAds.add(ad);
	}

	private synchronized void addDisplayedAd(NativeAdHolder ad) {
		if (displayedAds == null) {
			displayedAds = new ArrayList();
		}
		if (ad != null && ad.getNativeAd() != null) {
			try {
				ad.getNativeAd().unregisterView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removing the oldest entry once four are held caps the list at four: four drop to three,
		// and the add makes four again.
		if (displayedAds.size() > 3) {
			NativeAdHolder oldAd = (NativeAdHolder) displayedAds.get(0);
			displayedAds.remove(0);
			destroyAd(oldAd);
		}
		displayedAds.add(ad);
	}

	private void destroyAd(NativeAdHolder ad) {
		if (ad != null && ad.getNativeAd() != null) {
			try {
				try {
					ad.getNativeAd().unregisterView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad.setIcon(null);
				ad.getNativeAd().setAdListener(null);
				ad.getNativeAd().destroy();
				ad.setNativeAd(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Destroys the in-flight request and every held ad, and leaves both lists empty but usable for
	 * later loads.
	 */
	protected void release() {
		try {
			if (nativeAd != null) {
				try {
					nativeAd.unregisterView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				nativeAd.setAdListener(null);
				nativeAd.destroy();
				nativeAd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < cachedAds.size(); i++) {
			destroyAd((NativeAdHolder) cachedAds.get(i));
		}
		cachedAds.clear();

		for (int i = 0; i < displayedAds.size(); i++) {
			destroyAd((NativeAdHolder) displayedAds.get(i));
		}
		displayedAds.clear();
	}

	public boolean hasAds() {
		removeExpired();
		return cachedAds.size() > 0 || displayedAds.size() > 0;
	}

	private void removeExpired() {
		ArrayList needRemoveAds = new ArrayList();
		for (int i = 0; i < cachedAds.size(); i++) {
			NativeAdHolder holder = (NativeAdHolder) cachedAds.get(i);
			if (holder == null
					|| System.currentTimeMillis() - holder.getLoadTime() > 60 * 60 * 1000l) {
				needRemoveAds.add(holder);
			}
		}

		for (int i = 0; i < displayedAds.size(); i++) {
			NativeAdHolder holder = (NativeAdHolder) displayedAds.get(i);
			if (holder == null
					|| System.currentTimeMillis() - holder.getLoadTime() > 60 * 60 * 1000l) {
				needRemoveAds.add(holder);
			}
		}

		for (int i = 0; i < needRemoveAds.size(); i++) {
			NativeAdHolder holder = (NativeAdHolder) needRemoveAds.get(i);
			cachedAds.remove(holder);
			displayedAds.remove(holder);
			destroyAd(holder);
		}
		needRemoveAds.clear();
	}

	private synchronized void loadNativeAd(Activity activity) {
		try {
			// Set before the request is built so that getNextAd cannot start a second one. An
			// empty adUnitIds makes nextInt throw, which lands in the catch below.
			loading = true;
			nativeAd = new NonLeakNativeAd(activity, (String) AdManager
					.getInstance().adUnitIds.get(random
					.nextInt(AdManager.getInstance().adUnitIds.size())));
			nativeAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					Log.e("AdService", "load ads faild:/"
							+ error.getErrorMessage());
					// An error ends this request's timeout, so it cannot report again later.
					if (ad == nativeAd) {
						nativeAd.cancelTimeout();
					}
					loading = false;
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Only the current request is cached; a callback from a NonLeakNativeAd that
					// has since been replaced only restarts the step.
					if (ad == nativeAd) {
						nativeAd.cancelTimeout();
						NativeAdHolder holder = new NativeAdHolder();
						holder.setNativeAd(nativeAd);
						holder.setLoadTime(System.currentTimeMillis());
						addToCache(holder);
						persistAd(holder);
					}
					// Returns AdManager to step 0, which tries a native ad first.
					AdManager.getInstance().restartFromAdmob();
					loading = false;
					Log.e("AdService", "onAdLoaded");
				}

				@Override
				public void onAdClicked(Ad ad) {
				}
			});
			nativeAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"NativeAdService/loadNativeAd/exception", e, false);
			loading = false;
			// With no native request running, the banner flow leaves step 0 for Facebook, provided
			// no native ads are held.
			AdManager.getInstance().advanceToFacebook();
		} catch (Error error) {
			error.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity,
					"NativeAdService/loadNativeAd/error", error, false);
			loading = false;
			AdManager.getInstance().advanceToFacebook();
		}
	}

	final void persistAd(NativeAdHolder holder) {
		// Persists on a new thread so the listener callback returns without waiting.
		new Thread(new PersistAdTask(this, holder)).start();
	}
}
