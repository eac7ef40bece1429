/*
 * Unit of work queued by SoundPoolPlayer.playAsync. On the player's single worker thread it loads
 * the named voice file and then plays it, and because playSound blocks, each sound ends before the
 * next queued job starts.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;

class SoundLoadJob implements SoundJob {
    final SoundPoolPlayer owner;
    final Context context;
    final String soundName;
    private java.util.concurrent.atomic.AtomicBoolean started;

    SoundLoadJob(SoundPoolPlayer owner, Context context, String soundName) {
        this.owner = owner;
        this.context = context;
        this.soundName = soundName;
        started = new java.util.concurrent.atomic.AtomicBoolean();
    }

    @Override
    public void run() {
        started.set(true);
        if (started.get()) {
            owner.loadSound(context, soundName);
            owner.playSound(context, soundName);
        }
    }
}
