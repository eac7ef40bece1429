/*
 * Runs on the service executor. It fetches the lower-case training sentences, generates voice
 * files for them in the chosen language, and then posts the stop message.
 */
package com.telmeto.sevenMinutes.service;

import com.telmeto.sevenMinutes.util.TrainingStrings;

import java.util.ArrayList;

class VoiceSynthTask implements Runnable {
    final TtsInitListener initListener;
    final String languageCode;

    VoiceSynthTask(TtsInitListener initListener, String code) {
        this.initListener = initListener;
        languageCode = code;
    }

    @Override
    public void run() {
        ArrayList sentences = TrainingStrings.getLowerCaseStrings();
        //生成语音提示
        if (sentences != null && sentences.size() > 0) {
            initListener.task.service.generateVoiceFiles(languageCode,
                    sentences);
        }
        initListener.task.service.stopHandler.sendEmptyMessage(0);
    }
}
