package com.zenlenix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns package names into store links and opens them.
 */
public class AppIdResolver {

	private static final String MARKET_PREFIX = "market://details?id=";
	private static final String WEB_PREFIX = "https://play.google.com/store/apps/details?id=";
	private static AppIdResolver instance;

	private AppIdResolver() {
	}

	public static AppIdResolver getInstance() {
		if (instance == null) {
			instance = new AppIdResolver();
		}
		return instance;
	}

	/**
	 * The market link of pkg, in the form the more-apps list stores in its "package" field.
	 */
	public String resolve(String pkg) {
		return MARKET_PREFIX + pkg;
	}

	/**
	 * Opens a market link, or the market link of a bare package name. Without an app that takes
	 * market links, the store's web page of the same package opens instead.
	 */
	public void openPackage(Activity activity, String linkOrPkg) {
		String link = linkOrPkg.contains("://") ? linkOrPkg : resolve(linkOrPkg);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			if (link.startsWith(MARKET_PREFIX)
					&& intent.resolveActivity(activity.getPackageManager()) == null) {
				intent.setData(Uri.parse(WEB_PREFIX + link.substring(MARKET_PREFIX.length())));
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			// No app opens the link either way.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the store page of pkg.
	 */
	public void open(Activity activity, String pkg) {
		openPackage(activity, resolve(pkg));
	}

	/**
	 * Opens the store page of pkg, where it can be rated.
	 */
	public void rateApp(Activity activity, String pkg) {
		open(activity, pkg);
	}
}
