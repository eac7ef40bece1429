/*
 * Restores data from a backup the user picked once the dialog is confirmed, dismissing the dialog
 * first.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;
import android.net.Uri;

import com.telmeto.sevenMinutes.util.RestoreUtils;

import java.io.File;

class FileOpenClickListener implements
        DialogInterface.OnClickListener
{
    final MainActivity activity;
    final Uri uri;

    FileOpenClickListener(MainActivity activity,
                          Uri uri)
    {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The scheme is checked by string prefix: a file URI is opened by its path as a File, and
        // any other URI, such as a content URI, goes to restoreFromUri.
        if (uri.toString().startsWith("file"))
        {
            RestoreUtils restoreUtils = new RestoreUtils(activity);
            restoreUtils.restoreFromFile(new File(uri.getPath()), false);
        }
        else
        {
            RestoreUtils restoreUtils = new RestoreUtils(activity);
            restoreUtils.restoreFromUri(uri);
        }
    }
}
