package com.zenlenix.ads;

import android.graphics.drawable.Drawable;

import com.facebook.ads.NativeAd;
import com.zenlenix.model.NativeAdHolder;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the icon of a loaded native ad into its holder, so NativeAdHelper shows it without
 * fetching it again. An ad destroyed meanwhile gets no icon.
 */
class PersistAdTask implements Runnable {

	final NativeAdService service;
	final NativeAdHolder holder;

	PersistAdTask(NativeAdService service, NativeAdHolder holder) {
		this.service = service;
		this.holder = holder;
	}

	@Override
	public void run() {
		try {
			NativeAd ad = holder.getNativeAd();
			if (ad == null || ad.getAdIcon() == null || ad.getAdIcon().getUrl() == null) {
				return;
			}
			InputStream is = new URL(ad.getAdIcon().getUrl()).openStream();
			try {
				Drawable icon = Drawable.createFromStream(is, "");
				synchronized (service) {
					if (icon != null && holder.getNativeAd() != null) {
						holder.setIcon(icon);
					}
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
