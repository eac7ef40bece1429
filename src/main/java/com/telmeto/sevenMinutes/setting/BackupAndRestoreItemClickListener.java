/*
 * Handles taps on the rows of the backup-and-restore list. The backup row logs an analytics event
 * and opens a two-choice dialog, and BackupDialogClickListener handles the pick. The restore row
 * either shows a toast when no backup files exist or opens BackupFilesActivity and closes this
 * screen.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.BackupFilesUtils;

/**
 * Rows are matched by the string resource held in OptionItem.getTitleId(), not by position.
 */
class BackupAndRestoreItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The owning screen. BackupDialogClickListener reaches it through this field to call
     * startBackup.
     */
    final BackupAndRestoreActivity activity;

    BackupAndRestoreItemClickListener(BackupAndRestoreActivity backupAndRestoreActivity) {
        activity = backupAndRestoreActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes activity.items directly, so that list must be in the same order as
        // the rows in the adapter.
        OptionItem item = (OptionItem) activity.items.get(position);
        switch (item.getTitleId()) {
            case R.string.backup:
                AnalyticsUtils.trackEvent(activity, "\u5907\u4efd\u6062\u590d\u9875\u9762", "\u5907\u4efd", "");
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.backup);
                // The order of this array gives the which values, 0 for SD card and 1 for email,
                // that the dialog listener turns into backup modes. Reordering the array swaps the
                // modes.
                builder.setItems(new String[]{activity.getString(R.string.backup_to_sd), activity.getString(R.string.backup_to_email)}, new BackupDialogClickListener(this));
                builder.show();
                break;
            case R.string.restore:
                AnalyticsUtils.trackEvent(activity, "\u5907\u4efd\u6062\u590d\u9875\u9762", "\u6062\u590d", "");
                // With zero files, a toast appears and the user stays here, so the restore list
                // never opens empty.
                if (new BackupFilesUtils(activity).listBackupFiles(false).size() == 0) {
                    Toast.makeText(activity, R.string.no_backup_data, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(activity, BackupFilesActivity.class);
                activity.startActivity(intent);
                // finish takes this screen off the back stack, so Back from the restore list does
                // not return here.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
