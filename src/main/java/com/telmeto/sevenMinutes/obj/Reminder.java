/*
 * Describes one reminder time: an hour and minute, an on/off flag, an id, seven per-day flags and
 * a message, with JSON conversion for storage. The day flags are written as a nested JSON object
 * turned into a string under "weeks", keyed "0" to "6". getRepeatText turns them into a readable
 * list of day names.
 */
package com.telmeto.sevenMinutes.obj;

import android.content.Context;

import com.telmeto.sevenMinutes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Reminder {
    private int hour;
    private int minute;
    private boolean open = true;
    private long id;
    /**
     * Index 0 is Sunday through index 6, Saturday, matching dayNames in getRepeatText. A new
     * reminder repeats on every day.
     */
    private boolean weekDays[] = {true, true, true, true, true, true, true};
    private String message = "";

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            json.put("hour", getHour());
            json.put("minute", getMinute());
            json.put("isOpen", isOpen());
            json.put("weeks", weeksToJson());
            json.put("msg", getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        setId(json.optLong("id", 0));
        setHour(json.optInt("hour", 0));
        setMinute(json.optInt("minute", 0));
        setOpen(json.optBoolean("isOpen", true));
        // A missing "weeks" key passes "" to weeksFromJson, which fails to parse and leaves the
        // current flags, all true by default. A present object sets any day it lacks to false.
        weeksFromJson(json.optString("weeks", ""));
        setMessage(json.optString("msg", ""));
    }

    private String weeksToJson() {
        JSONObject json = new JSONObject();
        try {
            // Each flag is stored under its index as a string key; for example, Sunday only gives
            // {"0":true,"1":false,...,"6":false}.
            for (int i = 0; i < weekDays.length; i++)
                json.put("" + i, weekDays[i]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void weeksFromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            for (int i = 0; i < weekDays.length; i++)
                weekDays[i] = json.optBoolean("" + i, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, Monday and Friday set gives the two day strings joined by ", ". No day set
     * gives the never string, and all seven set gives the everyday string.
     */
    public String getRepeatText(Context context) {
        String string = "";
        if (isEveryday()) {
            string = context.getString(R.string.everyday);
        } else {
            String[] dayNames = {context.getString(R.string.sunday),
                    context.getString(R.string.monday),
                    context.getString(R.string.tuesday),
                    context.getString(R.string.wednesday),
                    context.getString(R.string.thursday),
                    context.getString(R.string.friday),
                    context.getString(R.string.saturday)};
            for (int i = 0; i < 7; i++) {
                if (getWeekDays()[i]) {
                    string += dayNames[i] + ", ";
                }
            }
            if (string.equals("")) {
                string = context.getString(R.string.never);
            } else if (string.endsWith(", ")) {
                // Drops the trailing ", " that the loop leaves after the last day.
                string = string.substring(0, string.length() - 2);
            }
        }
        return string;
    }

    public boolean isEveryday() {
        boolean everyday = true;
        for (int i = 0; i < weekDays.length; i++) {
            if (!weekDays[i]) {
                everyday = false;
                break;
            }
        }
        return everyday;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the live array, so callers change this reminder's days by writing into it; there is
     * no setter.
     */
    public boolean[] getWeekDays() {
        return weekDays;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
