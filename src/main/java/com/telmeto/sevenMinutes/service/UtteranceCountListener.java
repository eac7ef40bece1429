/*
 * Settles one sentence for each completion callback: it counts a success when the utterance id is
 * one of the sentences, and it always counts the latch down so generateVoiceFiles can stop
 * waiting.
 */
package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class UtteranceCountListener implements TextToSpeech.OnUtteranceCompletedListener {
    final AutoGenVoiceService service;
    final CountDownLatch latch;
    final List utterances;
    
    UtteranceCountListener(AutoGenVoiceService service, List utterances, CountDownLatch latch) {
        this.service = service;
        this.utterances = utterances;
        this.latch = latch;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Ids are the sentence texts, because synthesizeUtterance uses each text as its id.
        if (utterances.contains(utteranceId)) {
            service.successCount.getAndIncrement();
        }
        latch.countDown();
    };
}
