package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class UtteranceCountListener implements TextToSpeech.OnUtteranceCompletedListener {
    final AutoGenVoiceService service;
    final CountDownLatch latch;
    final List utterances;
    
    UtteranceCountListener(AutoGenVoiceService s, List u, CountDownLatch l) {
        service = s;
        utterances = u;
        latch = l;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Only ids that match a sentence count as successes, but every callback releases one latch
        // count.
        if (utterances.contains(utteranceId)) {
            service.successCount.getAndIncrement();
        }
        latch.countDown();
    };
}
