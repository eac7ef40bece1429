/*
 * Thin wrappers that hand fixed ad unit identifiers to AdmobUtils: one loads an interstitial ad,
 * the other shows a banner inside the given layout.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdUtils {
    public static boolean loadInterstitial(Context context) {
        return AdmobUtils.initInterstitialAd(context, "ca-app-pub-0000000000000000/0000000001");
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
        AdmobUtils.showAdView(activity, adLayout, "ca-app-pub-0000000000000000/0000000002");
    }
}
