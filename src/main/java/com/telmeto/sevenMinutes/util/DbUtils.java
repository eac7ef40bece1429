/*
 * Reads and writes exercise records in record_table and a JSON-encoded settings row in
 * user_setting. Each public method opens its own connection, through DbHelper or straight from a
 * file path when one is given, and runs its query. It closes the helper, database and cursor in a
 * finally block. When an exception is caught, it reports it through AnalyticsUtils and returns a
 * default such as 0, false, an empty list or a fresh Settings. The statistics methods group
 * records by local-midnight timestamps built with Calendar, getRecordCountsByDay builds on
 * getRecordsBetween, and two private converters turn cursor rows into Record and Settings objects.
 */
package com.telmeto.sevenMinutes.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmeto.sevenMinutes.database.DbHelper;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.obj.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds no fields apart from the shared instance, so every method works only through the database
 * and the arguments it is given.
 */
public class DbUtils {

    private static DbUtils instance;

    private DbUtils() {
    }

    /**
     * Creates the object on the first call and returns that same object on later calls.
     */
    public static DbUtils getInstance() {
        if (instance == null) {
            instance = new DbUtils();
        }
        return instance;
    }

    // 有运动记录的最多连续天数
    public int getMaxConsecutiveDays(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;

        int maxConsecutiveDays = 0;
        // Distinct local-midnight timestamps in ascending order; the query's order by start_time
        // keeps the list sorted, and the pairwise loop below depends on that order.
        ArrayList<Long> daysList = new ArrayList<>();
        Calendar dayCal = Calendar.getInstance();

        // If an exception is caught, the method still returns maxConsecutiveDays, which is 0 when
        // the failure comes before the counting step.
        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from record_table order by start_time asc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dayCal.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("start_time")));
                    // Truncates the record's start time to local midnight, so every record on the
                    // same calendar day gives the same key.
                    dayCal.set(Calendar.HOUR_OF_DAY, 0);
                    dayCal.set(Calendar.MINUTE, 0);
                    dayCal.set(Calendar.SECOND, 0);
                    dayCal.set(Calendar.MILLISECOND, 0);
                    // Skips days already seen, so each calendar day appears once even when several
                    // records share it.
                    if (!daysList.contains(dayCal.getTimeInMillis())) {
                        daysList.add(dayCal.getTimeInMillis());
                    }
                }
            }

            // With no days the result is 0; with one or more days it starts at 1, so a history
            // with no two adjacent days still reports a run of 1.
            int size = daysList.size();
            if (size == 0) {
                maxConsecutiveDays = 0;
            } else {
                maxConsecutiveDays = 1;
            }

            if (size == 1) {
                maxConsecutiveDays = 1;
            } else {
                int continueDays = 1;
                // Example: days Mar 1, Mar 2, Mar 3, Mar 5, Mar 6 give running counts 2 and 3,
                // then a reset to 1 and a count of 2, so the result is 3.
                for (int i = 0; i < size - 1; i++) {
                    long secondDay = daysList.get(i + 1);
                    long firstDay = daysList.get(i);
                    // Two stored days count as consecutive only when the second is the midnight of
                    // the calendar day after the first (23 or 25 hours later across a daylight
                    // saving change). Any other gap resets the current run to 1.
                    dayCal.setTimeInMillis(firstDay);
                    dayCal.add(Calendar.DAY_OF_MONTH, 1);
                    if (secondDay == dayCal.getTimeInMillis()) {
                        continueDays++;
                        if (continueDays > maxConsecutiveDays) {
                            maxConsecutiveDays = continueDays;
                        }
                    } else {
                        continueDays = 1;
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getMaxNumsOneDay/exception", e, false);
            e.printStackTrace();
        } finally {
            // Runs after both success and a caught exception, so the connection and cursor are
            // released either way; the isOpen and isClosed checks skip objects that are already
            // closed.
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return maxConsecutiveDays;
    }

    // 一天打卡次数最多的次数
    public int getMaxRecordsOneDay(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;

        int maxRecordsOneDay = 0;
        // Maps each local-midnight timestamp to the number of records that start on that day.
        HashMap<Long, Integer> recordNumMap = new HashMap<>();
        Calendar dayCal = Calendar.getInstance();

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from record_table", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dayCal.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("start_time")));
                    dayCal.set(Calendar.HOUR_OF_DAY, 0);
                    dayCal.set(Calendar.MINUTE, 0);
                    dayCal.set(Calendar.SECOND, 0);
                    dayCal.set(Calendar.MILLISECOND, 0);
                    if (recordNumMap.containsKey(dayCal.getTimeInMillis())) {
                        recordNumMap.put(dayCal.getTimeInMillis(), recordNumMap.get(dayCal.getTimeInMillis()) + 1);
                    } else {
                        recordNumMap.put(dayCal.getTimeInMillis(), 1);
                    }
                }
            }

            // Copies the counts to an array and sorts it ascending, so the last element is the
            // largest. Example: day A with 3 records and day B with 1 gives [1, 3] and a result of
            // 3. An empty table leaves the map empty and the result 0.
            if (recordNumMap.size() > 0) {
                int[] records = new int[recordNumMap.size()];
                int index = 0;
                for (long key : recordNumMap.keySet()) {
                    records[index] = recordNumMap.get(key);
                    index++;
                }
                Arrays.sort(records);
                maxRecordsOneDay = records[records.length - 1];
            } else {
                maxRecordsOneDay = 0;
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getMaxNumsOneDay/exception", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return maxRecordsOneDay;
    }

    /**
     * currentTs 所在月份中每天的运动次数，key 为日期（从 1 开始），value 为次数
     *
     * @param context   context
     * @param currentTs 起始时间戳（包含）
     * @param lastTs    结束时间戳（不包含）
     */
    public LinkedHashMap getRecordCountsByDay(Context context, long currentTs, long lastTs) {
        // Keys go in as 1, 2, … up to the month's length, so iterating the map follows the days of
        // the month in order.
        LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTs);
        // Number of days in the month that contains currentTs, for example 28 or 29 for February;
        // this sets how many keys the map receives.
        int theMonthDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Only the day-of-month of these records is compared below, so a record from another month
        // that falls in the range is counted under its day number.
        ArrayList<Record> theMonthRecordList = getRecordsBetween(context, currentTs, lastTs);

        for (int i = 0; i < theMonthDayCount; i++) {
            calendar.setTimeInMillis(currentTs);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DATE, i + 1);

            int recordCount = 0;
            // When a record falls on day i + 1, it is counted and removed, and j is set to -1 so
            // the loop's j++ restarts the scan at index 0. Later days therefore scan fewer
            // entries. Example: start times on the 3rd, the 3rd and the 5th give 3→2, 5→1 and 0
            // for every other day.
            for (int j = 0; j < theMonthRecordList.size(); j++) {
                if (j >= 0) {
                    calendar.setTimeInMillis(theMonthRecordList.get(j).getStartTime());
                    if (calendar.get(Calendar.DATE) == i + 1) {
                        recordCount++;
                        theMonthRecordList.remove(j);
                        j = -1;
                    }
                }
            }
            map.put(i + 1, recordCount);
        }
        return map;
    }

    // 获取两个时间戳之间的运动记录，[startTs, endTs)
    public ArrayList<Record> getRecordsBetween(Context context, long startTs, long endTs) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;
        ArrayList<Record> returnList = new ArrayList<>();

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getReadableDatabase();
            // The bounds are written into the SQL as long literals, and rows come back newest
            // first.
            String sql = "select * from record_table where start_time>=" + startTs + " and " +
                    "start_time<" + endTs + " order by start_time desc";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    returnList.add(cursorToRecord(cursor));
                }
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getRecord/exception", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return returnList;
    }

    // 获取总运动记录条数，dbPath 为空时使用应用自己的数据库
    public int getRecordCount(Context context, String dbPath) {
        int recordsCount = 0;
        DbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            String sql = "select count(_id) from record_table";
            // Any non-empty dbPath opens that file directly and creates it if it is absent. A null
            // dbPath throws inside the try, so the method returns 0.
            if (!dbPath.equals("")) {
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } else {
                dbHelper = new DbHelper(context);
                db = dbHelper.getReadableDatabase();
            }
            cursor = db.rawQuery(sql, null);
            // count(_id) gives one row, and its first column holds the total.
            if (cursor != null && cursor.moveToNext()) {
                recordsCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getRecord/getAllRecordNums", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return recordsCount;
    }

    // 获取所有运动记录，dbPath 为空时使用应用自己的数据库
    public ArrayList getAllRecords(Context context, String dbPath, String whereSql) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;
        ArrayList<Record> returnList = new ArrayList<>();

        try {
            // With a file path, dbHelper stays null, so the finally block closes only the database
            // and the cursor.
            if (!dbPath.equals("")) {
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } else {
                dbHelper = new DbHelper(context);
                db = dbHelper.getReadableDatabase();
            }
            // whereSql is appended verbatim after the table name, so it must be empty or a
            // complete clause such as a where or order by; a malformed clause throws and yields an
            // empty list.
            cursor = db.rawQuery("select * from record_table " + whereSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    returnList.add(cursorToRecord(cursor));
                }
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getRecord/getAllRecord", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return returnList;
    }

    // 判断数据库里是否有运动记录
    public boolean hasRecord(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;
        boolean hasRecord = false;

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getReadableDatabase();
            String sql = "select * from record_table";
            cursor = db.rawQuery(sql, null);
            // Only the first row is fetched, because its presence alone decides the result.
            if (cursor != null && cursor.moveToNext()) {
                hasRecord = true;
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/hasRecord", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasRecord;
    }

    // 插入运动记录，第一次失败时再试一次
    public boolean insertRecord(Context context, Record record) {
        boolean inserted = false;
        DbHelper dbHelper = null;
        SQLiteDatabase db = null;
        long rowId = -1;

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getWritableDatabase();
            // Copies four fields from the record; _id is not supplied here.
            ContentValues cv = new ContentValues();
            cv.put("start_time", record.getStartTime());
            cv.put("seconds", record.getSeconds());
            cv.put("note", record.getNote());
            cv.put("other", record.getOther());
            rowId = db.insert("record_table", null, cv);
            // A failed first insert is retried once with the same values; if the retry also
            // returns -1, the result stays false.
            if (rowId == -1) {
                rowId = db.insert("record_table", null, cv);
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/insertRecord/exception", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            // SQLiteDatabase.insert returns -1 on failure, and rowId stays -1 when the database
            // cannot be opened. Any other value counts as success.
            if (rowId != -1) {
                inserted = true;
            }
        }
        return inserted;
    }

    /**
     * Reads columns by name, so their order in record_table does not matter. Concatenating with an
     * empty string turns a null note or other column into the text "null".
     */
    private Record cursorToRecord(Cursor cursor) {
        Record record = new Record();
        record.setRecordId(cursor.getLong(cursor.getColumnIndex("_id")));
        record.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
        record.setSeconds(cursor.getInt(cursor.getColumnIndex("seconds")));
        record.setNote("" + cursor.getString(cursor.getColumnIndex("note")));
        record.setOther("" + cursor.getString(cursor.getColumnIndex("other")));
        return record;
    }

    // 更新用户设置（_id=1 的记录），第一次未更新时再试一次
    public boolean updateUserSetting(Context context, Settings settings) {
        boolean updated = false;
        int updatedRows = 0;
        DbHelper dbHelper = null;
        SQLiteDatabase db = null;

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("setting", settings.toJsonString());
            // Only the row with _id=1 is written. If that row does not exist, both attempts affect
            // 0 rows and the method returns false, as it also does after an exception.
            updatedRows = db.update("user_setting", cv, "_id=1", null);

            if (updatedRows == 0) {
                updatedRows = db.update("user_setting", cv, "_id=1", null);
            }

        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/updateUserSettng/exception", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            // Any non-zero row count counts as success.
            if (updatedRows != 0) {
                updated = true;
            }
        }
        return updated;
    }

    // 获取所有用户，savePath 为空时使用应用自己的数据库
    public ArrayList getAllUsers(Context context, String savePath) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;
        ArrayList<Settings> returnList = new ArrayList<>();

        try {
            // A non-empty savePath opens that file directly, otherwise DbHelper's database is
            // used, and each row of user_setting becomes one Settings object through
            // cursorToUserSetting.
            if (!savePath.equals("")) {
                db = SQLiteDatabase.openOrCreateDatabase(savePath, null);
            } else {
                dbHelper = new DbHelper(context);
                db = dbHelper.getReadableDatabase();
            }
            cursor = db.rawQuery("select * from user_setting", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    returnList.add(cursorToUserSetting(cursor));
                }
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getAllUser", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return returnList;
    }

    // 获取当前用户
    public Settings getCurrentUser(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DbHelper dbHelper = null;
        // Starts as a default Settings, so the caller gets that object rather than null when row 1
        // is missing or the read fails.
        Settings settings = new Settings();

        try {
            dbHelper = new DbHelper(context);
            db = dbHelper.getReadableDatabase();
            String sql = "select * from user_setting where _id = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                settings = cursorToUserSetting(cursor);
            }
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "DBUtils/getCurrentUser/exception", e, false);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return settings;
    }

    /**
     * The id comes from _id and every other field from the JSON text in the setting column; a null
     * setting column reaches fromJsonString as the text "null".
     */
    private Settings cursorToUserSetting(Cursor cursor) {
        Settings settings = new Settings();
        settings.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        settings.fromJsonString("" + cursor.getString(cursor.getColumnIndex("setting")));
        return settings;
    }
}
