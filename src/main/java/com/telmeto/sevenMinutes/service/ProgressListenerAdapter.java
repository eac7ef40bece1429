package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Forwards onDone and both onError callbacks to the wrapped completion listener, so a failed
 * sentence is settled like a finished one. The start and stop callbacks do nothing.
 */
class ProgressListenerAdapter extends UtteranceProgressListener {
    final AutoGenVoiceService service;
    final TextToSpeech.OnUtteranceCompletedListener listener;
    
    ProgressListenerAdapter(
        AutoGenVoiceService service, TextToSpeech.OnUtteranceCompletedListener listener) {
        this.service = service;
        this.listener = listener;
    }
    
    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        listener.onUtteranceCompleted(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        listener.onUtteranceCompleted(utteranceId);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        onError(utteranceId);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
    }
}
