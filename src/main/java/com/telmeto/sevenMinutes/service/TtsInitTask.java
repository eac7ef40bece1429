/*
 * Builds the text-to-speech engine with the configured engine package and stores it in the
 * service. The engine then reports readiness through TtsInitListener.onInit.
 */
package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

import com.telmeto.sevenMinutes.obj.LanguageConfig;

class TtsInitTask implements Runnable {
    final AutoGenVoiceService service;

    TtsInitTask(AutoGenVoiceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.tts = new TextToSpeech(service.getApplicationContext(), new TtsInitListener(
                this), LanguageConfig.getInstance(service).getPackageName());
    }
}
