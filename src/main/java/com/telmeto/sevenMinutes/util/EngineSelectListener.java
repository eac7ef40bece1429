/*
 * Handles the pick in the engine chooser dialog built by TTSUtil.getTTS. The chosen engine's
 * package name replaces the stored language config and is saved before TTSUtil.checkEngineData
 * starts that engine's voice data check; then the dialog closes.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;

import com.telmeto.sevenMinutes.obj.LanguageConfig;

import java.util.List;

class EngineSelectListener implements DialogInterface.OnClickListener {
    final TTSUtil owner;
    final List engines;
    final Activity activity;

    EngineSelectListener(TTSUtil owner, List engines, Activity activity) {
        this.owner = owner;
        this.engines = engines;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the same engine list the dialog labels were built from.
        String packageName = ((TextToSpeech.EngineInfo) this.engines.get(which)).name;
        LanguageConfig.getInstance(this.activity).clear();
        LanguageConfig.getInstance(this.activity).setPackageName(packageName);
        LanguageConfig.getInstance(this.activity).save(this.activity);
        this.owner.checkEngineData(this.activity, packageName);
        dialog.dismiss();
    }
}
