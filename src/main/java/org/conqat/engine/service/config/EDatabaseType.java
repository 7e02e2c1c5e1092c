package org.conqat.engine.service.config;

import org.conqat.engine.persistence.distribution.ILockProvider;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.mvstore.MVStoreStorageSystemProvider;

/** The database types. */
public enum EDatabaseType {

	/** A key-value store in a file of the storage directory. */
	MVSTORE;

	/** Opens the storage of the configuration. */
	public IStorageSystemProvider createStorageSystemProvider(DatabaseConfiguration configuration, int workers,
			ILockProvider lockProvider) throws StorageException {
		return new MVStoreStorageSystemProvider(configuration.getStorageDirectory());
	}

	/** Whether the data lies on this machine's disk. */
	public boolean isLocalDiskBased() {
		return true;
	}
}
