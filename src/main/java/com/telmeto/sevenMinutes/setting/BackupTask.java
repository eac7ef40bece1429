/*
 * Writes the backup through BackupUtils and posts the resulting path to the activity's handler as
 * message what 0. The chosen mode rides in arg1, so BackupHandler knows whether to show a toast or
 * start an email.
 */
package com.telmeto.sevenMinutes.setting;

import android.os.Message;

import com.telmeto.sevenMinutes.util.BackupUtils;

class BackupTask implements Runnable {
    final BackupAndRestoreActivity activity;
    final int mode;

    BackupTask(BackupAndRestoreActivity backupAndRestoreActivity, int backupMode) {
        activity = backupAndRestoreActivity;
        mode = backupMode;
    }

    public void run() {
        String path = BackupUtils.getInstance().saveToFile(activity, false);
        Message msg = Message.obtain();
        msg.what = 0;
        // Mode 0 means SD card and 1 means email, the same values BackupHandler branches on.
        msg.arg1 = mode;
        msg.obj = path;
        activity.handler.sendMessage(msg);
    }
}
