/*
 * Writes a backup of the app database to a file as a sequence of masked JSON strings through one
 * ObjectOutputStream. saveToFile first copies the live database to a temporary file and reads
 * everything from that copy. It then writes the header, the settings and the record chunks in that
 * order; the header is the only part BackupFilesUtils reads back when listing backups. writeHeader
 * and writeRecords compute the chunk count the same way, so the header's workout_data_nums matches
 * the number of record arrays written.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;

import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.obj.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils {
	/**
	 * Lazily created single instance; the class keeps no other state.
	 */
	private static BackupUtils instance = null;
	
	private BackupUtils() {
		
	}
	
	public static BackupUtils getInstance() {
		if (instance == null) {
			instance = new BackupUtils();
		}
		return instance;
	}
	
	/**
	 * Returns the absolute path of the written file, or "" on any failure. The file holds the
	 * masked header, then the masked settings array, then one masked array per 200 records. The
	 * stored version is increased only after a successful write and close, so the header carries
	 * the value from before the increment. A failed backup leaves no file behind.
	 */
	public String saveToFile(Context context, boolean auto) {
		String ret = "";
		File backupFile = FileUtils.getBackupFile(context, auto);
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			if (!backupFile.exists()) {
				backupFile.createNewFile();
			}
			// Reading from a copy leaves the live database untouched while the backup is written.
			String dbPath = getWorkoutFilePath(context);
			fos = new FileOutputStream(backupFile);
			oos = new ObjectOutputStream(fos);
			writeHeader(context, dbPath, oos);
			writeSettings(context, dbPath, oos);
			writeRecords(context, dbPath, oos);
			oos.flush();
			fos.flush();
			ret = backupFile.getAbsolutePath();
		} catch (Exception e) {
			AnalyticsUtils.trackException(context, "BackupUtils/saveToFile/exception", e, true);
			e.printStackTrace();
		}  catch (Error e) {
			AnalyticsUtils.trackException(context, "BackupUtils/saveToFile/error", e, true);
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) oos.close();
				if (fos != null) fos.close();
			} catch (Exception e) {
				ret = "";
				AnalyticsUtils.trackException(context, "BackupUtils/saveToFile/exception", e, true);
				e.printStackTrace();
			} catch (Error e) {
				ret = "";
				AnalyticsUtils.trackException(context, "BackupUtils/saveToFile/error", e, true);
				e.printStackTrace();
			}
		}
		if (!ret.equals("")) {
			// 备份成功
			int version = PreferenceStore.getBackupVersion(context);
			version++;
			PreferenceStore.setBackupVersion(context, version);
		} else {
			// A partly written file would still have a valid header and be listed as a backup.
			backupFile.delete();
		}
		return ret;
	}
	
	private void writeHeader(Context context, String dbPath, ObjectOutputStream oos) throws IOException, JSONException {
		JSONObject headerObj = new JSONObject();
		headerObj.put("backup_version", PreferenceStore.getBackupVersion(context));
		headerObj.put("backup_time", System.currentTimeMillis());
		// One chunk per 200 records plus one: 450 records give 450/200+1 = 3 chunks (200, 200,
		// 50). 400 records also give 3, the last an empty array, and 0 records still give one
		// empty chunk.
		int workoutDataNums = DbUtils.getInstance().getRecordCount(context, dbPath) / 200 + 1;
		headerObj.put("workout_data_nums", workoutDataNums);
		oos.writeObject(FileUtils.applyXorMask(headerObj.toString()));
	}
	
	private void writeSettings(Context context, String dbPath, ObjectOutputStream oos) throws IOException {
		JSONArray array = new JSONArray();
		ArrayList users = DbUtils.getInstance().getAllUsers(context, dbPath);
 		for (int i=0; i< users.size(); i++) {
 			Settings settings = (Settings) users.get(i);
 			array.put(settings.toJson());
 		}
 		oos.writeObject(FileUtils.applyXorMask(array.toString()));
	}
	
	private void writeRecords(Context context, String dbPath, ObjectOutputStream oos) throws IOException {
		int workoutDataNums = DbUtils.getInstance().getRecordCount(context, dbPath) / 200 + 1;
		for (int i=0; i<workoutDataNums; i++) {
			ArrayList records;
			// Each pass appends paging to the record query; for i=2 it asks for LIMIT 200 OFFSET
			// 400.
			String sql = "LIMIT 200 OFFSET " + (i*200);
			JSONArray array = new JSONArray();
			records = DbUtils.getInstance().getAllRecords(context, dbPath, sql);
	 		for (int j=0; j< records.size(); j++) {
	 			Record workoutData = (Record) records.get(j);
	 			array.put(workoutData.toJson());
	 		}
	 		oos.writeObject(FileUtils.applyXorMask(array.toString()));
		}
	}
	
	/**
	 * Copies the live database file into the temp directory as "workout" and returns the copy's
	 * path only if the copy succeeded and it contains record_table; otherwise returns "".
	 */
	private String getWorkoutFilePath(Context context) {
		String ret = "";
		File tempDbFile = new File(FileUtils.getTempDbDir(context), "workout");
		String absolutePath = context.getDatabasePath("7_mintues_db").getAbsolutePath();
		boolean success = FileUtils.copyFile(absolutePath, 
				tempDbFile.getAbsolutePath());
		if (success) {
			success = FileUtils.tableExists(tempDbFile.getAbsolutePath(), "record_table");
			if (success) {
				ret = tempDbFile.getAbsolutePath();
			}
		}
		return ret;
	}
}
