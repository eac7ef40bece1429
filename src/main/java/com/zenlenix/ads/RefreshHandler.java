/*
 * Drives two timed loops on AdManager's handler. Message 1 re-shows the current banner step every
 * 45 s. Message 2 requests a native ad every 30 s until NativeAdService holds one. Either loop
 * stops when the manager has no activity at a tick, because it then skips rescheduling.
 */
package com.zenlenix.ads;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
	final AdManager manager;

	RefreshHandler(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (manager.refreshHandler != null && manager.activity != null) {

				manager.showCurrentAd();
				Log.e("update show ad", "update show ad");
				manager.refreshHandler.sendEmptyMessageDelayed(1, manager.ADS_REFRESH_MS);

			}
			break;
		case 2:
			if (manager.refreshHandler != null && manager.activity != null) {
				if (NativeAdService.getInstance().hasAds()) {
					manager.refreshHandler.removeMessages(2);
				} else {
					NativeAdService.getInstance().getNextAd(manager.activity);
					manager.refreshHandler.sendEmptyMessageDelayed(2, manager.NATIVE_REFRESH_MS);
					Log.e("request new native ad", "request new native ad");
				}
			}
			break;
		default:
			break;
		}
	}
}
