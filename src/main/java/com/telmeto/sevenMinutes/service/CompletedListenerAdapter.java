package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

/**
 * Used below API 15. Passes each completion straight to the wrapped listener.
 */
class CompletedListenerAdapter implements TextToSpeech.OnUtteranceCompletedListener {
    final AutoGenVoiceService service;
    final TextToSpeech.OnUtteranceCompletedListener listener;
    
    CompletedListenerAdapter(
        AutoGenVoiceService s, TextToSpeech.OnUtteranceCompletedListener l) {
        service = s;
        listener = l;
    }
    
    @Override
    public void onUtteranceCompleted(String arg0) {
        listener.onUtteranceCompleted(arg0);
    }
}
