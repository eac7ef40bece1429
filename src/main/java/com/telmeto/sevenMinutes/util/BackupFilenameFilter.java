/*
 * Accepts backup names by suffix: with autoOnly only ".auto.workout" passes; otherwise any
 * ".workout" name passes, automatic ones included.
 */
package com.telmeto.sevenMinutes.util;

import java.io.File;
import java.io.FilenameFilter;

 class BackupFilenameFilter implements FilenameFilter {
	
	final BackupFilesUtils owner;
	final boolean autoOnly;
	
	BackupFilenameFilter(BackupFilesUtils owner, boolean autoOnly) {
		this.owner = owner;
		this.autoOnly = autoOnly;
	}
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(autoOnly ? ".auto.workout" : ".workout");
	}

}
