package com.zenlenix.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception to analytics, then hands it on to the handler that was installed
 * before, so the app still ends as it would have.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public CrashReporter(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// BaseLib.init runs on every start of the splash and main screens; an earlier reporter is
		// skipped so each crash is reported once.
		if (current instanceof CrashReporter) {
			current = ((CrashReporter) current).previousHandler;
		}
		this.previousHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			GoogleAnalyticsUtils.trackException(context, "CrashReporter/uncaughtException", ex, true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * The stack trace of th as text, "" for null.
	 */
	public static String getErrorDetails(Context context, Throwable th) {
		if (th == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		th.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
