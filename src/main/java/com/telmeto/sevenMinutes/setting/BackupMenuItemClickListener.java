/*
 * Turns a popup choice on a backup row into a call on BackupFilesActivity: restore passes a File
 * and delete passes the row index.
 */
package com.telmeto.sevenMinutes.setting;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LogEntry;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

import java.io.File;

/**
 * Handles the popup for one backup row; position indexes the activity's backupFiles as it stood
 * when the popup opened.
 */
class BackupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final BackupItemClickListener parent;
    final int position;

    BackupMenuItemClickListener(BackupItemClickListener listener, int position) {
        this.parent = listener;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_restore:

                AnalyticsUtils.trackEvent(parent.activity, "备份文件列表页面", "轻点恢复", "");

                // A LogEntry's label holds the backup file's path, and the File to restore is
                // built from it.
                LogEntry entry = (LogEntry) parent.activity.backupFiles.get(position);
                File restoreFile = new File(entry.getLabel());

                parent.activity.confirmRestore(restoreFile);

                break;
            case R.id.menu_delete:
                // Delete passes only the row index, unlike restore, whose file is resolved here.
                parent.activity.confirmDelete(position);
                break;
            default:
                break;
        }
        // True is returned for every item, unknown ids included, so each click counts as handled.
        return true;
    }
}
