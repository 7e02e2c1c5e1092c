/*
 * Opens a copied storage directory as a separate MVStore provider and copies every key of its
 * global storage system into this server's raw global storage. The provider is closed even when
 * the copy fails. A missing or non-directory location fails before anything is opened.
 */
package com.melnevo.index.backup.snapshot;

import java.io.File;
import java.io.IOException;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.mvstore.MVStoreStorageSystemProvider;

/** Loads a storage snapshot: a copy of a stopped server's storage directory. */
public class StorageSnapshotBackupUtils {

	/** Copies the snapshot's global data into the storage. */
	public static void readSnapshotBackup(String location, IndexLayer indexLayer) throws IOException, StorageException {
		File directory = new File(location);
		if (!directory.isDirectory()) {
			throw new IOException("Snapshot directory " + location + " does not exist");
		}
		MVStoreStorageSystemProvider snapshot = new MVStoreStorageSystemProvider(directory);
		try {
			IStorageSystem source = snapshot.openStorageSystem(IndexLayer.GLOBAL_STORAGE_SYSTEM);
			IStorageSystem target = indexLayer.openRawGlobalStorageSystem();
			// An empty prefix matches every key, so the whole global storage system is copied, not
			// only the indexes that a backup zip holds.
			for (String key : source.listKeys("")) {
				target.put(key, source.get(key));
			}
		} finally {
			snapshot.close();
		}
	}
}
