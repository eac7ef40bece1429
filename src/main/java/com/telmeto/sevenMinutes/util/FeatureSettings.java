package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which newer features the user has opened. A settings row shows a red dot until its
 * flag is set. A fresh install sets them all, so only users who upgrade see the dots.
 */
public class FeatureSettings {
    private static final String PREFS_NAME = "feature_settings";
    private static FeatureSettings instance;
    private boolean ttsEnabled;
    private boolean backupEnabled;
    private boolean customActionEnabled;

    private FeatureSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ttsEnabled = prefs.getBoolean("tts", false);
        backupEnabled = prefs.getBoolean("backup", false);
        customActionEnabled = prefs.getBoolean("custom_action", false);
    }

    /**
     * The Context is used only on the first call, to load the saved flags.
     */
    public static synchronized FeatureSettings getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureSettings(context);
        }
        return instance;
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public void setTtsEnabled(boolean enabled) {
        ttsEnabled = enabled;
    }

    public boolean isBackupEnabled() {
        return backupEnabled;
    }

    public void setBackupEnabled(boolean enabled) {
        backupEnabled = enabled;
    }

    public void setCustomActionEnabled(boolean enabled) {
        customActionEnabled = enabled;
    }

    public void saveSettings(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("tts", ttsEnabled)
                .putBoolean("backup", backupEnabled)
                .putBoolean("custom_action", customActionEnabled)
                .commit();
    }

    /**
     * Sets and saves every flag.
     */
    public void enableAll(Context context) {
        ttsEnabled = true;
        backupEnabled = true;
        customActionEnabled = true;
        saveSettings(context);
    }
}
