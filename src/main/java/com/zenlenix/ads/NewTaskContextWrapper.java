/*
 * Wraps the application context and adds FLAG_ACTIVITY_NEW_TASK to every intent before starting
 * activities, because Android requires that flag when an activity is started from a context that
 * is not an Activity.
 */
package com.zenlenix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@SuppressLint("NewApi")
public class NewTaskContextWrapper extends ContextWrapper {

	public NewTaskContextWrapper(Context base) {
		// Keeps only the application context, so the wrapper holds no reference to the Activity
		// that was passed in.
		super(base.getApplicationContext());
	}

	private static void addNewTaskFlag(Intent intent) {
		if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	private static void addNewTaskFlags(Intent[] intents) {
		if (intents != null) {
			for (Intent intent : intents) {
				addNewTaskFlag(intent);
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		addNewTaskFlag(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		addNewTaskFlag(intent);
		// Below API 16 this overload and startActivities with options start nothing; plain
		// startActivities starts nothing below API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			super.startActivity(intent, options);
		}
	}

	@Override
	public void startActivities(Intent[] intents) {
		addNewTaskFlags(intents);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.startActivities(intents);
		}
	}

	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		addNewTaskFlags(intents);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			super.startActivities(intents, options);
		}
	}

}
