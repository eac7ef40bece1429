package com.telmeto.sevenMinutes.service;

import android.content.Intent;

import java.util.TimerTask;

class BroadcastTask extends TimerTask {
    final WorkoutService service;
    final Intent intent;
    
    BroadcastTask(WorkoutService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        // Runs on the Timer thread and sends the same intent on every tick.
        service.sendBroadcast(intent);
    }
}
