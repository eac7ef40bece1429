package com.zenlenix.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {

	/**
	 * Offers text to the apps that take plain text, through a chooser titled title.
	 */
	public void share(Activity activity, String title, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
