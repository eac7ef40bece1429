/*
 * Plays the short start and end cues from raw resources, skipping both when settings say mute. One
 * MediaPlayer per cue is created lazily, then rewound and restarted on each call. release stops
 * and frees both, so the next play call creates them again.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telmeto.sevenMinutes.R;

public class SoundUtils {
    private static SoundUtils instance;
    private MediaPlayer startPlayer;
    private MediaPlayer endPlayer;

    private SoundUtils() {
    }

    public static SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }

        return instance;
    }

    public void playEnd(Context context) {
        if (!AppUtils.getSettings(context).isMute()) {
            try {
                // create may return null on failure; the NullPointerException that follows is
                // caught and reported below.
                if (endPlayer == null) {
                    endPlayer = MediaPlayer.create(context, R.raw.end);
                }

                endPlayer.setLooping(false);
                // Rewinds a player left at its end by the previous call, so the cue plays from the
                // start.
                endPlayer.seekTo(0);
                endPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                endPlayer.start();
            } catch (Exception ie) {
                AnalyticsUtils.trackException(context, "SoundUtils/playEnd/exception", ie, false);
                ie.printStackTrace();
            }
        }
    }

    public void playStart(Context context) {
        if (!AppUtils.getSettings(context).isMute()) {
            try {
                if (startPlayer == null) {
                    startPlayer = MediaPlayer.create(context, R.raw.start);
                }

                startPlayer.setLooping(false);
                startPlayer.seekTo(0);
                startPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                startPlayer.start();
            } catch (Exception ie) {
                AnalyticsUtils.trackException(context, "SoundUtils/playStart/exception", ie, false);
                ie.printStackTrace();
            }
        }
    }

    /**
     * Each player is stopped only if it is playing, then released and set to null, so a later
     * playStart or playEnd rebuilds it. A second call finds both fields null and does nothing.
     */
    public void release(Context context) {
        try {
            if (endPlayer != null) {
                if (endPlayer.isPlaying()) {
                    endPlayer.stop();
                }
                endPlayer.release();
            }
            endPlayer = null;

            if (startPlayer != null) {
                if (startPlayer.isPlaying()) {
                    startPlayer.stop();
                }
                startPlayer.release();
            }
            startPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtils.trackException(context, "SoundUtils/destory/exception", e, false);
        } catch (Error e) {
            AnalyticsUtils.trackException(context, "SoundUtils/destory/error", e, false);
            e.printStackTrace();
        }
    }
}
