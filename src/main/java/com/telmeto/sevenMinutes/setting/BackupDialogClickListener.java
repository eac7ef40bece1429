package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class BackupDialogClickListener implements DialogInterface.OnClickListener {
    final BackupAndRestoreItemClickListener parent;

    BackupDialogClickListener(BackupAndRestoreItemClickListener listener) {
        parent = listener;
    }

    /**
     * which is the position in the dialog list built by BackupAndRestoreItemClickListener: 0 is SD
     * card and 1 is email. It becomes the mode that BackupHandler reads from arg1.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                break;

            case 0:
                AnalyticsUtils.trackEvent(parent.activity, "\u5907\u4efd\u6062\u590d\u9875\u9762", "\u5907\u4efd", "\u5907\u4efd\u5230SD\u5361");
                parent.activity.startBackup(0);
                break;

            case 1:
                AnalyticsUtils.trackEvent(parent.activity, "\u5907\u4efd\u6062\u590d\u9875\u9762", "\u5907\u4efd", "\u5907\u4efd\u5230Email");
                parent.activity.startBackup(1);
                break;
        }
        dialog.dismiss();
    }
}
