/*
 * Once the user confirms, deletes the backup file behind one row and drops the row only if the
 * file was really removed.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LogEntry;

import java.io.File;

class DeleteBackupConfirmListener implements DialogInterface.OnClickListener {

    final BackupFilesActivity activity;
    final int position;

    DeleteBackupConfirmListener(BackupFilesActivity activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        LogEntry entry = (LogEntry) activity.backupFiles.get(position);
        File deleteFile = new File(entry.getLabel());
        // On failure the row stays and a long toast reports it; the dialog closes in both cases.
        if (deleteFile.delete()) {
            // position is an int, so this removes by index, and the later rows shift up by one.
            activity.backupFiles.remove(position);
            activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
