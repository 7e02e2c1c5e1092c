package com.melnevo.index.backup.write;

/** The progress of a backup export. */
public class BackupExportStatus {

	/** The options of the export. */
	final BackupExportOptions options;

	/** The number of entries written so far. */
	int writtenEntries;

	/** Constructor. */
	public BackupExportStatus(BackupExportOptions options) {
		this.options = options;
	}
}
