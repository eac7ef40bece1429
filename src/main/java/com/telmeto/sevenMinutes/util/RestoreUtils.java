/*
 * Restores a backup into the local database off the UI thread. restoreFromUri and restoreFromFile
 * open a stream for restoreFromStream, which shows a progress dialog and starts a RestoreThread.
 * That thread calls doRestore and posts the outcome to handler, which acts on mActivity. The
 * stream holds strings read in order: a JSON header, a settings array, then workout_data_nums
 * record arrays, each passed through FileUtils.applyXorMask before parsing.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;

import com.zenlenix.utils.ActivityHelper;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.database.DbHelper;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.obj.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestoreUtils {
    /**
     * The message codes RestoreThread sends and RestoreHandler reads.
     */
    static final int resultSuccess = 100;
    static final int resultFailed = 200;
    /**
     * Carried in arg2; RestoreHandler shows a failure toast only for modeReplace, so a failed
     * append gives no message.
     */
    static final int modeAppend = 2;
    static final int modeReplace = 3;
    static final int msgResult = 0;
    static final int msgDismissProgress = 1;
    /**
     * Shared with RestoreHandler and RestoreThread as the Context for toasts, analytics, the
     * database helper and preferences.
     */
    Activity mActivity;
    Handler handler;
    
    public RestoreUtils(Activity activity){
        // RestoreHandler relies on the default Handler constructor, so it delivers to the Looper
        // of the thread running this constructor.
        handler = new RestoreHandler(this);
        mActivity = activity;
    }
    
    public void restoreFromUri(Uri uri){
        try {
            InputStream input = mActivity.getContentResolver().openInputStream(uri);
            // A URI restore is never an append; if opening the stream throws, no dialog is shown
            // and only analytics records it.
            restoreFromStream(input, false);
        } catch (Exception e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restoreByUri/exception", e, true);
            e.printStackTrace();
        } catch (Error e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restoreByUri/error", e, true);
            e.printStackTrace();
        }
    }

    public void restoreFromFile(File file, boolean isAppend) {
        // skip missing or empty files
        if (!file.exists() || file.length() <= 0)
            return;
        try {
            FileInputStream input = new FileInputStream(file);
            // Exceptions while opening the file are tracked here; once the thread starts, failures
            // reach the user through handler instead.
            restoreFromStream(input, isAppend);
        } catch (Exception e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restoreByFile/exception", e, true);
            e.printStackTrace();
        } catch (Error e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restoreByFile/error", e, true);
            e.printStackTrace();
        }
    }    

    private void restoreFromStream(InputStream input, boolean isAppend) {
        ActivityHelper.showProgressDialog(mActivity, mActivity.getString(R.string.restore).toLowerCase()+"...", false);
        // The dialog is shown before the thread starts, so the thread's dismiss message comes
        // after it.
        new Thread(new RestoreThread(this, input, isAppend)).start();
    }

    // backup entries are stored as strings only
    private static ObjectInputStream openBackupStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Only java.lang.String descriptors resolve, and proxy classes are always refused;
                // anything else raises InvalidClassException, which doRestore's catch turns into a
                // false result.
                if (!String.class.getName().equals(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "Unexpected class in backup");
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("proxy", "Unexpected class in backup");
            }
        };
    }

    /**
     * Returns true only once the transaction is committed and every resource is closed. Any
     * Exception or Error, such as a rejected class, bad JSON or a stream that ends early, is
     * tracked and yields false.
     */
    final boolean doRestore(InputStream input, boolean isAppend) {
        ObjectInputStream objectInput = null;
        DbHelper helper = null;
        SQLiteDatabase db = null;
        try {
            int backupVer;
            try {
                objectInput = openBackupStream(input);
                String text = objectInput.readObject().toString();
                text = FileUtils.applyXorMask(text);
                JSONObject header = new JSONObject(text);
                // backup format version
                backupVer = header.optInt("backup_version", 0);
                // backup text time
                long backupTime = header.optLong("backup_time", 0);
                
                // workout data array length
                int workoutNums = header.optInt("workout_data_nums", 0);
                // avoid invalid content which can be parsed to JSONObject
                if(0 == backupVer || 0 == backupTime) return false ;

                // The database is opened only after the header check, so a header with a zero
                // version or time leaves the tables untouched.
                helper = new DbHelper(mActivity);
                db = helper.getWritableDatabase();
                // A false return before setTransactionSuccessful makes endTransaction roll back,
                // so the deletes below are undone on an empty settings array or an empty single
                // append array.
                db.beginTransaction();

                text = objectInput.readObject().toString();
                text = FileUtils.applyXorMask(text);
                JSONArray settingsArray = new JSONArray(text);
                // avoid delete settings is empty 
                if(settingsArray.length()==0) return false ;
                // Settings rows are replaced whatever isAppend is: all are deleted, then each
                // backup entry is inserted with its own _id.
                db.delete("user_setting", null, null);
                for (int i = 0; i < settingsArray.length(); i++) {
                    Settings settings = new Settings();
                    settings.fromJson(settingsArray.getJSONObject(i));

                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("_id", settings.getId());
                    values.put("setting", settings.toJsonString());
                    db.insert("user_setting", null, values);
                }

                JSONArray recordArray;
                // The record table is cleared in both modes; isAppend only enables the early exit
                // inside the loop.
                db.delete("record_table", null, null);
                // Reads exactly workout_data_nums more objects; if the stream holds fewer,
                // readObject throws and the transaction rolls back. With a count of zero, no
                // record arrays are read.
                for(int n=0; n<workoutNums; n++){
                    text = objectInput.readObject().toString();
                    text = FileUtils.applyXorMask(text);
                    recordArray = new JSONArray(text);
                    // if file has only one but lenght: 0, do nothing
                    if(isAppend&&workoutNums==1&&recordArray.length()==0) return false ;
                    
                    for (int i = 0; i < recordArray.length(); i++) {
                        Record record = new Record();
                        record.fromJson(recordArray.getJSONObject(i));

                        ContentValues values = new ContentValues();
                        values.clear();
                        values.put("start_time", record.getStartTime());
                        values.put("seconds", record.getSeconds());
                        values.put("note", record.getNote());
                        values.put("other", record.getOther());
                        db.insert("record_table", null, values);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                if (null != db) {
                    db.endTransaction();
                    db.close();
                }
                if (null != helper)
                    helper.close();
                if (null != objectInput)
                    objectInput.close();
                if (null != input)
                    input.close();
            }
            // Reached only after a commit; the early false returns inside the try skip this and
            // the version save.
            AppUtils.getSettings(mActivity).setId(0);
            // store the version of the restored backup
            PreferenceStore.setBackupVersion(mActivity, backupVer);
            return true;
        } catch (Exception e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restore/exception", e, true);
            e.printStackTrace();
            return false;
        } catch (Error e) {
            AnalyticsUtils.trackException(mActivity, "RestoreUtils/restore/error", e, true);
            e.printStackTrace();
            return false;
        }
    }    
}
