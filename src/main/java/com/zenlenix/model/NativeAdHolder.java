/*
 * Bundles a loaded NativeAd with its load and expiry times and an optional preloaded icon.
 * NativeAdHelper reads the ad and the icon, and downloads the ad's icon itself when getIcon
 * returns null.
 */
package com.zenlenix.model;

import android.graphics.drawable.Drawable;

import com.facebook.ads.NativeAd;

public class NativeAdHolder {
	
	private long loadTime;
	private long expireTime;
	private NativeAd nativeAd;
	private Drawable icon;
	
	public long getLoadTime() {
		return loadTime;
	}
	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public NativeAd getNativeAd() {
		return nativeAd;
	}
	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
