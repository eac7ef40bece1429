package com.zenlenix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {

	/**
	 * Opens the mail app on a new message to toEmail, with appName as its subject.
	 */
	public void sendFeedback(Activity activity, String appName, String toEmail) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + toEmail));
			intent.putExtra(Intent.EXTRA_SUBJECT, appName);
			activity.startActivity(intent);
		} catch (Exception e) {
			// No mail app is installed.
			e.printStackTrace();
		}
	}
}
