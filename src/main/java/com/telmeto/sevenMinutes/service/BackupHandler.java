/*
 * Handles, on the looper of the thread that created it, the result that BackupRunnable posts as
 * message 0 with the backup file path in obj. When the backup succeeded, it lists the backup files
 * and deletes the last listed entry if there are more than three. In every case it then stops the
 * service.
 */
package com.telmeto.sevenMinutes.service;

import android.os.Handler;
import android.os.Message;

import com.telmeto.sevenMinutes.obj.LogEntry;
import com.telmeto.sevenMinutes.util.BackupFilesUtils;

import java.io.File;
import java.util.ArrayList;

class BackupHandler extends Handler {
    final AutoBackupService service;

    BackupHandler(AutoBackupService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String filePath = ((String) msg.obj);
                // 备份成功后，备份文件超过3个时删除最后一个
                if (filePath == null || filePath.equals("")
                        || filePath.equalsIgnoreCase("null")) {
                    // 备份失败
                } else {
                    BackupFilesUtils utils = new BackupFilesUtils(service);
                    ArrayList backupFileList = utils
                            .listBackupFiles(true);
                    if (backupFileList.size() > 3) {
                        // For example, with 4 listed files the entry at index 3 is taken, and its
                        // label is used as the file path.
                        LogEntry entry = (LogEntry) backupFileList
                                .get(backupFileList.size() - 1);
                        File f = new File(entry.getLabel());
                        if (f.exists()) {
                            if (f.delete()) {
                                // Only the local list changes; a failed delete leaves both the
                                // file and the list as they were.
                                backupFileList.remove(backupFileList
                                        .size() - 1);
                            }
                        }
                    }
                }

                // Reached on success and on failure alike, so each backup run ends the service.
                service.stopSelf();
                break;
        }
    }
}
