/*
 * Holds one record: an id, a start time in epoch milliseconds, a length in seconds, a note and an
 * extra text field. It converts to and from a JSONObject with the keys _id, start_time, seconds,
 * note and other.
 */
package com.telmeto.sevenMinutes.obj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Record implements Serializable {
    private long recordId;
    private int seconds;
    /**
     * A new record starts at the moment it is created unless setStartTime or fromJson replaces
     * that value.
     */
    private long startTime = System.currentTimeMillis();
    private String note = "";
    private String other = "";

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_id", getRecordId());
            json.put("start_time", getStartTime());
            json.put("seconds", getSeconds());
            json.put("note", getNote());
            json.put("other", getOther());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        setRecordId(json.optLong("_id", 0));
        // Missing keys fall back to defaults: id 0, seconds 0 and empty strings. A missing
        // start_time becomes the time of parsing, not the time of creation.
        setStartTime(json.optLong("start_time", System.currentTimeMillis()));
        setSeconds(json.optInt("seconds", 0));
        setNote(json.optString("note", ""));
        setOther(json.optString("other", ""));
    }

    public String getOther() {
        // The "" prefix makes this return "null" instead of null after setOther(null); getNote
        // works the same way.
        return "" + other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long id) {
        this.recordId = id;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getNote() {
        return "" + note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
