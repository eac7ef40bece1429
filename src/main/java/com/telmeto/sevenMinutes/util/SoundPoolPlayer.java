/*
 * Plays pre-generated voice files one after another. playAsync queues a SoundLoadJob on a
 * single-thread executor, and that job calls two methods in turn. loadSound loads the file into a
 * one-stream SoundPool and waits on a latch that LoadCompleteListener releases. playSound then
 * starts the sample and sleeps for the file's length, measured with a MediaPlayer. soundIds,
 * shared with the listener, maps sanitized lower-case names to sample ids and is also the record
 * of what is already loaded.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SoundPoolPlayer {
    private static SoundPoolPlayer instance;
    /**
     * Written by LoadCompleteListener from the SoundPool callback and read by the worker thread.
     */
    ConcurrentHashMap soundIds = new ConcurrentHashMap();
    private SoundPool soundPool;
    private AudioManager audioManager;
    private List playingStreams = new ArrayList();
    private MediaPlayer durationPlayer = new MediaPlayer();
    /**
     * One worker thread, so queued sounds load and play in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Object lock = new Object();
    private ConcurrentHashMap pendingTasks = new ConcurrentHashMap();

    private SoundPoolPlayer(Context context) {
        initAudio(context);
    }

    private void initAudio(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A maximum of one stream means only one sample sounds at a time.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so concurrent first calls build a single player. The first context passed sets
     * up the audio services.
     */
    public synchronized static SoundPoolPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolPlayer(context);
        }

        return instance;
    }

    public void playAsync(Context context, String soundName) {
        SoundJob job = new SoundLoadJob(this, context, soundName);
        Future future = executor.submit(job);

        if ((future != null) && (pendingTasks != null)) {
            pendingTasks.put(job, future);
        }
    }

    // loads the voice file into the pool, waiting at most 10 seconds for it
    final void loadSound(Context context, String soundName) {
        // Normalized the same way as in playSound, so a load and a later play agree on the map
        // key.
        soundName = FileUtils.sanitizeFileName(soundName.toLowerCase());
        if (soundIds == null) {
            return;
        }

        // A name already in soundIds is reused without loading the file again.
        if (soundIds.containsKey(soundName)) {
            return;
        }

        if ((soundPool == null) || TextUtils.isEmpty(soundName)) {
            return;
        }

        File voiceFile = new File(FileUtils.getTtsVoiceDir(context), soundName + FileUtils.getVoiceExtension());
        CountDownLatch latch = new CountDownLatch(1);
        // The listener is replaced on every call, before the load starts, and holds this call's
        // latch. On timeout or failed load the name stays absent from soundIds, so playSound skips
        // it.
        soundPool.setOnLoadCompleteListener(new LoadCompleteListener(this, soundName, latch));
        soundPool.load(voiceFile.getAbsolutePath(), 1);
        try {
            // Blocks the worker thread. An interrupt ends the wait early and is only printed.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // plays a loaded sound and blocks for its duration
    public void playSound(Context context, String soundName) {
        // An unknown or unloaded name returns at once, with no sound and no delay.
        soundName = FileUtils.sanitizeFileName(soundName.toLowerCase());

        if (soundIds == null) {
            return;
        }

        if (!soundIds.containsKey(soundName)) {
            return;
        }

        if ((soundPool == null) || (audioManager == null) || TextUtils.isEmpty(soundName)) {
            return;
        }

        Integer soundId = (Integer) soundIds.get(soundName);
        // Both channel volumes are the music stream's current volume index, passed as is, with
        // priority 1, no loop and normal rate.
        int streamId = soundPool.play(soundId, audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC),
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                1, 0, 1F);

        // A stream id of 0 means play failed. Other ids are recorded once in playingStreams under
        // lock.
        if (streamId != 0) {
            synchronized (lock) {
                if ((playingStreams != null) &&
                        (!playingStreams.contains(streamId))) {
                    playingStreams.add(streamId);
                }
            }
        }

        try {
            // Sleeping for the file's length holds the worker until the sound ends, which spaces
            // out queued sounds. A duration of 0 from a failed read means no wait.
            Thread.sleep(getDuration(context, soundName));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the voice file in milliseconds by preparing the shared MediaPlayer on it; any
     * failure leaves the result at 0.
     */
    private int getDuration(Context context, String soundName) {
        int duration = 0;
        if (durationPlayer != null) {
            File voiceFile = new File(FileUtils.getTtsVoiceDir(context), soundName.toLowerCase() + FileUtils.getVoiceExtension());
            if (!TextUtils.isEmpty(voiceFile.getAbsolutePath())) {
                // reset returns the reused player to its idle state, so setDataSource is allowed
                // again.
                durationPlayer.reset();
                try {
                    durationPlayer.setDataSource(voiceFile.getAbsolutePath());
                    durationPlayer.prepare();
                    duration = durationPlayer.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return duration;
    }
}
