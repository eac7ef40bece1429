package com.zenlenix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Facebook's AdChoices page, which says why an ad is shown.
 */
class AdChoiceClickListener implements View.OnClickListener {

	final Activity activity;

	AdChoiceClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://m.facebook.com/ads/ad_choices")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
