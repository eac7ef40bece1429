/*
 * Positive-button handler for the no-engine hint in TTSUtil.showNoEngineDialog. It opens
 * TTSOptionsActivity from the activity that showed the dialog.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telmeto.sevenMinutes.setting.TTSOptionsActivity;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final TTSUtil owner;
    final Activity activity;

    SettingsClickListener(TTSUtil owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, TTSOptionsActivity.class);
        this.activity.startActivity(intent);
    }
}
