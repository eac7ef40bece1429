/*
 * Runs BackupUtils.saveToFile off the main thread and posts the returned path to the service's
 * handler as message 0. BackupHandler then prunes old files and stops the service.
 */
package com.telmeto.sevenMinutes.service;

import android.os.Message;

import com.telmeto.sevenMinutes.util.BackupUtils;

class BackupRunnable implements Runnable {
    final AutoBackupService service;

    BackupRunnable(AutoBackupService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String filePath = BackupUtils.getInstance().saveToFile(
                service, true);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = filePath;
        service.handler.sendMessage(msg);
    }
}
