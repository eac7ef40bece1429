/*
 * Receives the result of BackupTask on the looper this handler was created on. A message with what
 * 0 carries the backup file path in obj and the mode in arg1. The progress dialog is always
 * dismissed first, then the path and mode decide between a failure toast, a success toast showing
 * the path, or an email share intent with the file attached. Any other what value, or a mode other
 * than 0 or 1, is ignored.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlenix.utils.ActivityHelper;
import com.zenlenix.utils.GmailUtils;
import com.telmeto.sevenMinutes.R;

import java.io.File;

class BackupHandler extends Handler {
    final BackupAndRestoreActivity activity;

    BackupHandler(BackupAndRestoreActivity backupAndRestoreActivity) {
        activity = backupAndRestoreActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 0:
                // This runs before the result is checked, so the progress dialog also closes when
                // the backup fails.
                ActivityHelper.dismissProgressDialog(activity);
                String path = (String) msg.obj;
                // An empty path counts as a failed backup, and neither mode branch runs.
                if (path.equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.backup_fail), Toast.LENGTH_LONG).show();
                    break;
                }
                switch (msg.arg1) {
                    default:
                        break;

                    case 0:
                        Toast.makeText(activity, activity.getString(R.string.backup_successful) + "\n" + path, Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        // The SEND action with a generic binary type attaches the backup through
                        // EXTRA_STREAM as a file Uri.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("application/octet-stream");
                        intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.backup_email_subject));
                        intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.backup_email_msg, activity.getString(R.string.app_name)));
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
                        // When Gmail is reported available, the intent is bound to that package
                        // and the chooser is skipped. Otherwise the system picks a handler.
                        if (GmailUtils.getInstance().isGmailAvailable(activity)) intent.setPackage("com.google.android.gm");
                        activity.startActivity(intent);
                        break;
                }
                break;
        }
    }
}
