/*
 * Once the user confirms, runs RestoreUtils.restoreFromFile on the chosen backup file.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.util.RestoreUtils;

import java.io.File;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

    final BackupFilesActivity activity;
    final File file;

    RestoreConfirmListener(BackupFilesActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // The dialog is dismissed before the restore call starts.
        dialog.dismiss();

        (new RestoreUtils(activity)).restoreFromFile(file, false);
    }
}
