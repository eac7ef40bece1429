/*
 * Stops the voice service when message 0 arrives; other values are ignored. The init listener and
 * VoiceSynthTask post it from other threads.
 */
package com.telmeto.sevenMinutes.service;

import android.os.Handler;
import android.os.Message;

class VoiceStopHandler extends Handler {
    final AutoGenVoiceService service;

    VoiceStopHandler(AutoGenVoiceService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
