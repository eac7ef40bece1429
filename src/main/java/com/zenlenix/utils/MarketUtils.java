/*
 * Checks whether packages are installed, for example the Play Store app.
 */
package com.zenlenix.utils;

import android.content.Context;

public class MarketUtils {

	private static MarketUtils instance;

	private MarketUtils() {
	}

	public static MarketUtils getInstance() {
		if (instance == null) {
			instance = new MarketUtils();
		}
		return instance;
	}

	public boolean hasGooglePlay(Context context) {
		return isInstalled(context, "com.android.vending");
	}

	/**
	 * Whether the package pkg is installed; false for an empty name.
	 */
	static boolean isInstalled(Context context, String pkg) {
		// A null name also gives false, before any lookup is made.
		if (pkg == null || pkg.equals("")) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
