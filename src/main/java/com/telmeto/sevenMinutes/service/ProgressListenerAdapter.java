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
        AutoGenVoiceService s, TextToSpeech.OnUtteranceCompletedListener l) {
        service = s;
        listener = l;
    }
    
    @Override
    public void onStart(String arg0) {
    }

    @Override
    public void onDone(String arg0) {
        listener.onUtteranceCompleted(arg0);
    }

    @Override
    public void onError(String arg0) {
        listener.onUtteranceCompleted(arg0);
    }

    @Override
    public void onError(String arg0, int arg1) {
        onError(arg0);
    }

    @Override
    public void onStop(String arg0, boolean arg1) {
    }
}
