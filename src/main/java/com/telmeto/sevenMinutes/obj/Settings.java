/*
 * Holds the app's preferences (exercise and rest times, screen-on, mute, date format, first day of
 * week, language, speech rate and chart type) plus the reminder list and custom actions. It is
 * stored as an outer object with "_id" and "setting", where "setting" is itself the JSON string
 * made by toJsonString. The reminders and custom actions are nested inside that string as strings
 * too. fromJson and fromJsonString reverse this, falling back to a default for each missing scalar
 * key.
 */
package com.telmeto.sevenMinutes.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
    /**
     * These defaults match the fallbacks in fromJsonString, so a missing key reads back as the
     * same value a new object starts with.
     */
    private int exerciseTime = 30;
    private int restTime = 10;
    private boolean screenOn = true;
    private boolean mute = false;
    private int dateFormat = 0;
    private int firstDayOfWeek = 0;
    private int language = -1;
    private double speechRate = 1.0;
    private int chartType = 0;
    private long id;
    private ReminderList reminders = new ReminderList("");
    private JSONArray customActions = new JSONArray();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_id", getId());
            json.put("setting", toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        setId(json.optLong("_id", 0));
        fromJsonString(json.optString("setting", ""));
    }

    public void fromJsonString(String jsonString) {
        // An empty or "null" string leaves every field unchanged.
        if (!jsonString.equals("") && !jsonString.equalsIgnoreCase("null")) {
            try {
                // Fields are set one at a time, in this order. A missing custom_action_array key
                // yields "", which JSONArray cannot parse. The exception is then printed after
                // every other field has been set, and customActions keeps its previous value.
                JSONObject json = new JSONObject(jsonString);
                setExerciseTime(json.optInt("exerciseTime", 30));
                setRestTime(json.optInt("restTime", 10));
                setScreenOn(json.optBoolean("screenOn", true));
                setMute(json.optBoolean("mute", false));
                setDateFormat(json.optInt("dateFormatIndex", 0));
                setFirstDayOfWeek(json.optInt("firstDayOfWeek", 0));
                setLanguage(json.optInt("language", -1));
                setSpeechRate(json.optDouble("speech_rate", 1.0));
                setChartType(json.optInt("chartType", 0));
                // The reminders are stored as a JSON array string rather than a nested array, so
                // ReminderList parses them separately.
                setReminders(new ReminderList(json.optString("remindManager", "")));
                setCustomActions(new JSONArray(json.optString("custom_action_array", "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("exerciseTime", getExerciseTime());
            json.put("restTime", getRestTime());
            json.put("screenOn", isScreenOn());
            json.put("mute", isMute());
            json.put("dateFormatIndex", getDateFormat());
            json.put("firstDayOfWeek", getFirstDayOfWeek());
            json.put("language", getLanguage());
            json.put("speech_rate", getSpeechRate());
            json.put("chartType", getChartType());
            // Both lists are written as strings, so reading them back needs optString followed by
            // a second parse.
            json.put("remindManager", reminders.toJson());
            json.put("custom_action_array", customActions.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public ReminderList getReminders() {
        // setReminders can store null, so the getter puts an empty list in its place before
        // returning.
        if (reminders == null) {
            reminders = new ReminderList("");
        }
        return reminders;
    }

    public void setReminders(ReminderList reminders) {
        this.reminders = reminders;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public double getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(double speechRate) {
        this.speechRate = speechRate;
    }

    /**
     * Returns the live array, so changes made through it are saved by the next toJsonString.
     */
    public JSONArray getCustomActions() {
        return customActions;
    }

    public void setCustomActions(JSONArray customActions) {
        this.customActions = customActions;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }
}
