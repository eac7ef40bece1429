/*
 * Sorts backup LogEntry items newest first by end time, which holds the header's backup time:
 * comparing e2 to e1 puts 200 before 100.
 */
package com.telmeto.sevenMinutes.util;

import java.util.Comparator;

import com.telmeto.sevenMinutes.obj.LogEntry;

 class BackupDateComparator implements Comparator {

	final BackupFilesUtils owner;
	BackupDateComparator(BackupFilesUtils owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByBackupTime((LogEntry) o1, (LogEntry) o2);
	}
	
	public int compareByBackupTime(LogEntry e1, LogEntry e2) {
		return Long.valueOf(e2.getEndTime())
				.compareTo(e1.getEndTime());
	}

}
