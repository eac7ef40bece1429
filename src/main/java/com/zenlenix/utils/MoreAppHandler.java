package com.zenlenix.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stores a downloaded more-apps list on the main thread. Message 0 carries the list as JSON text;
 * MoreAppFetcher sets the manager's context before sending it.
 */
class MoreAppHandler extends Handler {

	final MoreAppManager manager;

	MoreAppHandler(MoreAppManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && manager.context != null) {
			manager.saveAppData(manager.context, (String) msg.obj);
			manager.saveDownloadTime(manager.context);
		}
	}
}
