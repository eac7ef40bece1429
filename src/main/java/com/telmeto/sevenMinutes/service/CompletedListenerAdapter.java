/*
 * Forwards each completed utterance id, unchanged, to the wrapped listener through the older
 * completion-listener API. synthesizeUtterance installs it below API 15.
 */
package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

class CompletedListenerAdapter implements TextToSpeech.OnUtteranceCompletedListener {
    final AutoGenVoiceService service;
    final TextToSpeech.OnUtteranceCompletedListener listener;
    
    CompletedListenerAdapter(
        AutoGenVoiceService service, TextToSpeech.OnUtteranceCompletedListener listener) {
        this.service = service;
        this.listener = listener;
    }
    
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        listener.onUtteranceCompleted(utteranceId);
    }
}
