/*
 * Holds the reminders stored in settings as a raw ArrayList. The list is sorted by time of day
 * through TimeComparator after loading and after each add. It loads from and saves to a JSON array
 * string, finds and removes reminders by id, reports the largest id, and builds a comma-separated
 * summary of the enabled reminders' times.
 */
package com.telmeto.sevenMinutes.obj;

import android.content.Context;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.ParentActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class ReminderList {
    private ArrayList reminders = new ArrayList();

    public ReminderList(String jsonString) {
        // An empty string or "null" gives an empty list. A parse error keeps the reminders read
        // before it and still sorts them.
        if (!jsonString.equals("") && !jsonString.equalsIgnoreCase("null")) {
            try {
                JSONArray json = new JSONArray(jsonString);
                for (int i = 0; i < json.length(); i++) {
                    Reminder reminder = new Reminder();
                    reminder.fromJson(json.getJSONObject(i));
                    reminders.add(reminder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sortByTime();
        }
    }

    public String toJson() {
        JSONArray json = new JSONArray();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = (Reminder) reminders.get(i);
            json.put(reminder.toJson());
        }
        return json.toString();
    }

    public void sortByTime() {
        Collections.sort(reminders, new TimeComparator());
    }

    public String getDescription(Context context) {
        String description = "";
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = (Reminder) reminders.get(i);
            if (reminder.isOpen()) {
                // Times are formatted by DateFormatter with ParentActivity.currentLocale. Disabled
                // reminders are skipped, so with none enabled the result is "".
                description += DateFormatter.getInstance().formatTime(context, ParentActivity.currentLocale, reminder.getHour(), reminder.getMinute());
                description += ", ";
            }
        }
        if (description.endsWith(", ")) {
            description = description.substring(0, description.length() - 2);
        }
        return description;
    }

    public long getMaxId() {
        // Starting from 1000000 means an empty list, or one holding only smaller ids, returns
        // 1000000.
        long maxId = 1000000;
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = (Reminder) reminders.get(i);
            if (maxId < reminder.getId())
                maxId = reminder.getId();
        }
        return maxId;
    }

    /**
     * Returns the first reminder with a matching id, or null when none has it.
     */
    public Reminder findById(long id) {
        Reminder reminder = null;
        for (int i = 0; i < reminders.size(); i++) {
            if (((Reminder) reminders.get(i)).getId() == id) {
                reminder = (Reminder) reminders.get(i);
                break;
            }
        }
        return reminder;
    }

    public void add(Reminder reminder) {
        reminders.add(reminder);
        sortByTime();
    }

    /**
     * Removes only the first reminder with the id. Removing keeps the order of the rest, so no
     * resort is needed.
     */
    public void removeById(long id) {
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = (Reminder) reminders.get(i);
            if (reminder.getId() == id) {
                reminders.remove(i);
                break;
            }
        }
    }

    public ArrayList getReminders() {
        return reminders;
    }
}
