/*
 * Shows a feedback dialog whose OK button passes the app name and address to EmailUtils, which
 * opens the mail app.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlenix.R;

public class FeedbackHelper {

	/**
	 * Asks whether to send feedback; only OK opens the mail app, through EmailUtils.
	 */
	public void sendFeedback(final Activity activity, final String appName, final String email) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.feedback)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after OK is tapped; Cancel just closes the dialog.
						new EmailUtils().sendFeedback(activity, appName, email);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
