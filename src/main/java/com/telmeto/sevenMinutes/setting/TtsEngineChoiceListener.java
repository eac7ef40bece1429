/*
 * Switches the speech engine when the user picks a different one. The saved language config is
 * cleared, set to the new engine's package and saved. Then the running engine is shut down,
 * usingEnglish is reset and the new engine's data is checked.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;

import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

import java.util.List;

class TtsEngineChoiceListener implements DialogInterface.OnClickListener {

    final TtsOptionsClickListener parent;
    final List engines;

    TtsEngineChoiceListener(TtsOptionsClickListener listener, List engines) {
        this.parent = listener;
        this.engines = engines;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Picking the engine already marked as selected only closes the dialog; when no engine was
        // marked, the index is -1, so any pick switches engines.
        if (which != parent.activity.selectedEngineIndex) {
            String engineName = ((TextToSpeech.EngineInfo) engines.get(which)).name;
            LanguageConfig.getInstance(parent.activity).clear();
            LanguageConfig.getInstance(parent.activity).setPackageName(engineName);
            LanguageConfig.getInstance(parent.activity).save(parent.activity);
            TTSUtil.getInstance(parent.activity).shutdown();
            TrainingStrings.usingEnglish = false;
            TTSUtil.getInstance(parent.activity).checkEngineData(parent.activity, engineName);
        }

        dialog.dismiss();
    }
}
