package com.melnevo.index.backup.write;

/** The progress of a backup export. */
public class BackupExportStatus {

	/** The number of entries written so far. */
	int writtenEntries;

	/** Constructor. */
	public BackupExportStatus(BackupExportOptions options) {
		// the options are those of the writer's parameters
	}
}
