// Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays empty: loadAd requests nothing and no listener is ever called, so the
 * caller's own timeout reports the error.
 */
public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
