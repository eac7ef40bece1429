// Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad that never loads: loadAd requests nothing, no listener is ever called, and every
 * field of the ad reads null.
 */
public class NativeAd implements Ad {

	/**
	 * An image of a native ad. No ad loads, so none is ever made.
	 */
	public static class Image {

		private Image() {
		}

		public String getUrl() {
			return null;
		}
	}

	public NativeAd(Context context, String placementId) {
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd() {
	}

	public void unregisterView() {
	}

	public void destroy() {
	}

	public void registerViewForInteraction(View view) {
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}
}
