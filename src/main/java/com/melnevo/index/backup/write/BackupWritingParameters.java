package com.melnevo.index.backup.write;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.distribution.ILockProvider;

/** What a backup writer works on. */
public class BackupWritingParameters {

	/** The options. */
	final BackupExportOptions options;

	/** The storage to back up. */
	final IndexLayer indexLayer;

	/** The locks of the storage. */
	final ILockProvider lockProvider;

	/** Constructor. */
	public BackupWritingParameters(BackupExportOptions options, IndexLayer indexLayer, ILockProvider lockProvider) {
		this.options = options;
		this.indexLayer = indexLayer;
		this.lockProvider = lockProvider;
	}
}
