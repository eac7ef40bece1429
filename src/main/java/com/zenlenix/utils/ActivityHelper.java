package com.zenlenix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds one progress dialog for the whole process. Showing a new one closes the old one, and any
 * caller may close it, from any thread, whatever Context it passes.
 */
public class ActivityHelper {

	private static ProgressDialog progressDialog;
	private static Activity owner;

	/**
	 * The dialog is shown over context, which must be an activity; any other context shows nothing.
	 */
	public static void showProgressDialog(final Context context, final String message,
			final boolean cancelable) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
					return;
				}
				try {
					ProgressDialog dialog = new ProgressDialog(context);
					dialog.setMessage(message);
					dialog.setCancelable(cancelable);
					dialog.show();
					progressDialog = dialog;
					owner = (Activity) context;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes the dialog whichever context is passed. Does nothing when no dialog shows.
	 */
	public static void dismissProgressDialog(Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	/**
	 * Drops the dialog when it belongs to activity, which is leaving the screen.
	 */
	public static void pause(final Activity activity) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (owner == activity) {
					dismiss();
				}
			}
		});
	}

	/**
	 * Drops the dialog held for activity before the activity is set up.
	 */
	public static void prepare(Activity activity) {
		pause(activity);
	}

	// Main thread only.
	private static void dismiss() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// The dialog's window is already gone with its activity.
			e.printStackTrace();
		} finally {
			progressDialog = null;
			owner = null;
		}
	}

	private static void runOnMainThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
