// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays empty: loadAd requests nothing and the listener is never called.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
