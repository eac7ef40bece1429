/*
 * Sends Google Analytics screen, event and exception hits through one shared Tracker. The WithId
 * methods store their tracking id in a static field. trackScreen and trackException send only once
 * that field is non-empty, so nothing is tracked until some WithId call has run. Every method
 * catches exceptions and errors, so tracking never throws to its caller.
 */
package com.zenlenix.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUtils extends Application{

	private static String trackingId;
	private static Tracker tracker; 
	
	/**
	 * The tracker is built once, on the first call; later calls return it and ignore their
	 * trackingId argument. If building fails, null is returned and the caller's send throws, which
	 * that caller's catch absorbs.
	 */
	private synchronized static Tracker getTracker(Context context, String trackingId){
		try {
			if(tracker == null){
				tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
				tracker.enableAdvertisingIdCollection(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e2){
			e2.printStackTrace();
		}
		return tracker;
	}

	public static void trackScreen(Context context, String screen){
		if(trackingId != null && !trackingId.equals("")){
			trackScreenWithId(context, trackingId, screen);
		}
	}
	
	public static void trackScreenWithId(Context context, String trackingId, String screen){
		GoogleAnalyticsUtils.trackingId = trackingId;
		try {
			getTracker(context, trackingId).setScreenName(screen);
			getTracker(context, trackingId).send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e2){
			e2.printStackTrace();
		}
	}
	
	public static void trackExceptionWithId(Context context, String trackingId, String message, Throwable th, boolean fatal){
		GoogleAnalyticsUtils.trackingId = trackingId;
		try {
			// Two hits go out: the bare message, then the message joined by "_" to CrashReporter's
			// details for the throwable.
			getTracker(context, trackingId).send(new HitBuilders.ExceptionBuilder().setDescription(message).setFatal(fatal).build());
			getTracker(context, trackingId).send(new HitBuilders.ExceptionBuilder().setDescription(message + "_" + CrashReporter.getErrorDetails(context, th)).setFatal(fatal).build());
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e2){
			e2.printStackTrace();
		}
	}

	public static void trackException(Context context, String message, Throwable th, boolean fatal){
		if(trackingId != null && !trackingId.equals("")){
			trackExceptionWithId(context, trackingId, message, th, fatal);
		}
	}

	public static void trackEventWithId(Context context, String trackingId, String category, String action, String label){
		GoogleAnalyticsUtils.trackingId = trackingId;
		try {
			getTracker(context, trackingId).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e2){
			e2.printStackTrace();
		}
	}
	
}
