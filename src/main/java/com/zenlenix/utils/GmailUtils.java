/*
 * Reports whether the Gmail app is installed, by asking MarketUtils to look up its package name.
 */
package com.zenlenix.utils;

import android.content.Context;

public class GmailUtils {

	private static GmailUtils instance;

	private GmailUtils() {
	}

	public static GmailUtils getInstance() {
		if (instance == null) {
			instance = new GmailUtils();
		}
		return instance;
	}

	public boolean isGmailAvailable(Context context) {
		return MarketUtils.isInstalled(context, "com.google.android.gm");
	}
}
