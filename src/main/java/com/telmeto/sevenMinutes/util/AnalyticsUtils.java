package com.telmeto.sevenMinutes.util;

import android.content.Context;

import com.zenlenix.utils.GoogleAnalyticsUtils;

/**
 * The app's analytics calls. Each one passes the app's tracking id, a fixed placeholder string,
 * to GoogleAnalyticsUtils.
 */
public class AnalyticsUtils {
    private static final String TRACKING_ID = "UA-00000000-1";

    public static void trackScreen(Context context, String screen) {
        GoogleAnalyticsUtils.trackScreenWithId(context, TRACKING_ID, screen);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        GoogleAnalyticsUtils.trackEventWithId(context, TRACKING_ID, category, action, label);
    }

    public static void trackException(Context context, String message, Throwable th, boolean fatal) {
        GoogleAnalyticsUtils.trackExceptionWithId(context, TRACKING_ID, message, th, fatal);
    }
}
