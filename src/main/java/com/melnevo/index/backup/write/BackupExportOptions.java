package com.melnevo.index.backup.write;

/** What a backup holds. */
public class BackupExportOptions {

	/** Whether the global data is written. */
	boolean exportGlobalData;

	/** Whether every project is written; the projects are part of the global data. */
	boolean includeAllProjects;

	/** Whether the data is encrypted with this server's primary key. */
	boolean useLocalCryptoKey;

	/** Sets whether the global data is written. */
	public BackupExportOptions setExportGlobalData(boolean exportGlobalData) {
		this.exportGlobalData = exportGlobalData;
		return this;
	}

	/** Sets whether every project is written. */
	public BackupExportOptions setIncludeAllProjects(boolean includeAllProjects) {
		this.includeAllProjects = includeAllProjects;
		return this;
	}

	/** Sets whether the data is encrypted with this server's primary key. */
	public BackupExportOptions setUseLocalCryptoKey(boolean useLocalCryptoKey) {
		this.useLocalCryptoKey = useLocalCryptoKey;
		return this;
	}
}
