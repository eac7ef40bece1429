package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Switches the TTS language when a different one is picked in the language dialog.
 */
class LanguageChoiceListener implements DialogInterface.OnClickListener {

    final TtsOptionsClickListener parent;
    final JSONArray codes;

    LanguageChoiceListener(TtsOptionsClickListener listener, JSONArray codes) {
        this.parent = listener;
        this.codes = codes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Picking the language that is already selected only closes the dialog.
        if (which != parent.activity.selectedLanguageIndex) {
            try {
                // Order: set and save the new code, reset usingEnglish, restart TTS so the engine
                // takes the language, then rebuild the rows to show it.
                LanguageConfig.getInstance(parent.activity).setLanguageCode(codes.getString(which));
                LanguageConfig.getInstance(parent.activity).save(parent.activity);
                TrainingStrings.usingEnglish = false;
                TTSUtil.getInstance(parent.activity).reinit(parent.activity);
                parent.activity.loadOptions();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        dialog.dismiss();
    }
}
