/*
 * Receives the SoundPool load result for one SoundPoolPlayer.loadSound call. A successful load
 * (status 0) records the sample id under the sound name, and the latch is released either way, so
 * a failed load also ends the loader's wait.
 */
package com.telmeto.sevenMinutes.util;

import android.media.SoundPool;

import java.util.concurrent.CountDownLatch;

class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final SoundPoolPlayer owner;
    final String soundName;
    final CountDownLatch latch;

    LoadCompleteListener(SoundPoolPlayer owner, String soundName, CountDownLatch latch) {
        this.owner = owner;
        this.soundName = soundName;
        this.latch = latch;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            if (owner.soundIds != null) {
                owner.soundIds.put(soundName, sampleId);
            }
        }

        latch.countDown();
    }
}
