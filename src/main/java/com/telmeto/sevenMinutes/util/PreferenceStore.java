package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's SharedPreferences: the TTS options JSON, the start of the
 * hourly reminder cycle and the backup version.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "seven_minutes";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: "" until options are saved.
     */
    public static String getTtsOptions(Context context) {
        return getPrefs(context).getString("tts_options", "");
    }

    public static void setTtsOptions(Context context, String options) {
        getPrefs(context).edit().putString("tts_options", options).commit();
    }

    public static long getCycleReminderStartTime(Context context) {
        return getPrefs(context).getLong("cycle_reminder_start_time", 0);
    }

    public static void setCycleReminderStartTime(Context context, long time) {
        getPrefs(context).edit().putLong("cycle_reminder_start_time", time).commit();
    }

    /**
     * Starts at 1: a backup whose header carries version 0 is hidden from the list and refused
     * by restore.
     */
    public static int getBackupVersion(Context context) {
        return getPrefs(context).getInt("backup_version", 1);
    }

    public static void setBackupVersion(Context context, int version) {
        getPrefs(context).edit().putInt("backup_version", version).commit();
    }
}
