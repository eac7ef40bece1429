/*
 * Creates the app's SQLite database at version 1, with a workout record table and a user_setting
 * table that stores all settings as one JSON text row. On first creation it seeds that row with
 * default settings and one reminder, retries the insert if it fails, and enables every feature
 * through FeatureSettings.
 */
package com.telmeto.sevenMinutes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmeto.sevenMinutes.obj.Reminder;
import com.telmeto.sevenMinutes.obj.Settings;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.FeatureSettings;

public class DbHelper extends SQLiteOpenHelper {

    private Context context;

    private String recordTableSql = "CREATE TABLE record_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "start_time INTEGER," + "seconds INTEGER," + "note TEXT," + "other TEXT,"
            + "temp1 TEXT," + "temp2 TEXT," + "temp3 TEXT)";

    /**
     * Settings are not split into columns; the setting column holds the text from
     * Settings.toJsonString.
     */
    private String userSettingSql = "CREATE TABLE user_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "setting TEXT," + "temp1 TEXT," + "temp2 TEXT," + "temp3 TEXT)";

    public DbHelper(Context context) {
        super(context, "7_mintues_db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(recordTableSql);
        db.execSQL(userSettingSql);
        ContentValues cv = new ContentValues();
        // The defaults are exercise 30, rest 10, screen kept on, mute off, date format 0 and first
        // day of week 0, plus one reminder at 9:00.
        Settings settings = new Settings();
        settings.setExerciseTime(30);
        settings.setRestTime(10);
        settings.setScreenOn(true);
        settings.setMute(false);
        settings.setDateFormat(0);
        settings.setFirstDayOfWeek(0);
        Reminder reminder = new Reminder();
        reminder.setHour(9);
        reminder.setMinute(0);
        // The reminder id is one past getMaxId().
        reminder.setId(settings.getReminders().getMaxId()+1l);
        settings.getReminders().add(reminder);

        // The whole Settings object, reminder included, is serialized into the single setting
        // column.
        cv.put("setting", settings.toJsonString());
        // the insert is tried up to three times
        long code = db.insert("user_setting", null, cv);
        if (code == -1) {
            code = db.insert("user_setting", null, cv);
        }
        if (code == -1) {
            code = db.insert("user_setting", null, cv);
        }
        // After three failed inserts only an analytics screen event is logged; onCreate still
        // finishes, leaving user_setting empty.
        if (code == -1) {
            AnalyticsUtils.trackScreen(context, "初始化数据库错误");
        }

        // This runs on first creation whether or not the settings insert succeeded.
        FeatureSettings.getInstance(context).enableAll(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
