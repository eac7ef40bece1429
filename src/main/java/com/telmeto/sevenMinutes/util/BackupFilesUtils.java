/*
 * Lists the backup files in the backup directory as LogEntry items, reading only the first object
 * of each file, a masked JSON header, for its version and time. listBackupFiles picks names with
 * BackupFilenameFilter and fills each entry from the file and, through readBackupInfo, from its
 * header. It then drops unreadable or incomplete entries and sorts the rest newest first with
 * BackupDateComparator.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import com.telmeto.sevenMinutes.obj.LogEntry;

public class BackupFilesUtils {
	private Context context;
	public BackupFilesUtils(Context context) {
		this.context = context;
	}

	/**
	 * LogEntry fields are reused: title holds the file name, start time the size in bytes, label
	 * the absolute path, count the backup version and end time the backup time. Returns an empty
	 * list when the directory is missing or unreadable or holds no match.
	 */
	public ArrayList listBackupFiles(boolean auto) {
		ArrayList logEntries = new ArrayList();
		File backupPath = new File(FileUtils.getBackupDir(context));
		String[] backupFiles = backupPath.list(new BackupFilenameFilter(this, auto));
 		if (backupFiles == null || backupFiles.length == 0) {
 			return logEntries;
 		}
 		
 		for (int i=0; i < backupFiles.length; i++) {
 			LogEntry le = new LogEntry();
 			File entryFile = new File(FileUtils.getBackupDir(context), backupFiles[i]);
 			le.setTitle(entryFile.getName());
 			le.setStartTime(entryFile.length());
 			le.setLabel(entryFile.getAbsolutePath());
 			// An entry is kept only if its header parsed and its size, version and time are all
 			// non-zero; a header lacking either key reads as 0 and is dropped.
 			if (readBackupInfo(le, entryFile) 
 					&& le.getStartTime() != 0
 					&& le.getCount() != 0
 					&& le.getEndTime() != 0) {
 				logEntries.add(le); 
 			}
 		}

 		Collections.sort(logEntries, new BackupDateComparator(this));

 		return logEntries;
	}
	
	private boolean readBackupInfo(LogEntry entry, File file) {
		boolean ret = true;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			// Rejecting every class lookup lets the header string through, while any serialized
			// object in its place fails with InvalidClassException, which the catch turns into
			// false.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException(desc.getName(), "Unexpected class in backup header");
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in backup header");
				}
			};
			// header
			String json = FileUtils.applyXorMask(ois.readObject().toString());
			JSONObject headerObj = new JSONObject(json);
			int backupVersion = headerObj.optInt("backup_version", 0);
			long backupTime = headerObj.optLong("backup_time", 0);
			entry.setCount(backupVersion);
			entry.setEndTime(backupTime);
		} catch (Exception e) {
			AnalyticsUtils.trackException(context, "BackupFilesUtils/readBackupInfo/exception", e, true);
			e.printStackTrace();
			ret = false;
		} catch (Error e) {
			AnalyticsUtils.trackException(context, "BackupFilesUtils/readBackupInfo/error", e, true);
			e.printStackTrace();
			ret = false;
		} finally {
			try {
				if (ois != null) ois.close();
				if (fis != null) fis.close();
			} catch (Exception e) {
				AnalyticsUtils.trackException(context, "BackupFilesUtils/readBackupInfo/exception", e, true);
				e.printStackTrace();
			} catch (Error e) {
				AnalyticsUtils.trackException(context, "BackupFilesUtils/readBackupInfo/error", e, true);
				e.printStackTrace();
			}
		}
		return ret;
	}
	
}
