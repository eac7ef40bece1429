/*
 * Runs one automatic backup, but only when the database has records. The backup runs on a
 * BackupRunnable thread, and BackupHandler receives its result, prunes old files and stops the
 * service.
 */
package com.telmeto.sevenMinutes.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telmeto.sevenMinutes.util.DbUtils;

public class AutoBackupService extends Service {
	
	Handler handler = new BackupHandler(this);
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (!DbUtils.getInstance().hasRecord(this)) {
			this.stopSelf();
			return;
		}
		(new Thread(new BackupRunnable(this))).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
}
