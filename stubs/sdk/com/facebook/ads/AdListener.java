// Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever loads.
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
