package org.conqat.engine.service.config;

import java.io.File;

/** Where and how the data is stored. */
public class DatabaseConfiguration {

	private final EDatabaseType databaseType;

	private File storageDirectory;

	private final String shardingDescription;

	/** Constructor. */
	public DatabaseConfiguration(EDatabaseType databaseType, File storageDirectory, String shardingDescription) {
		this.databaseType = databaseType;
		this.storageDirectory = storageDirectory;
		this.shardingDescription = shardingDescription;
	}

	/** Returns the database type. */
	public EDatabaseType getDatabaseType() {
		return databaseType;
	}

	/** Returns the storage directory. */
	public File getStorageDirectory() {
		return storageDirectory;
	}

	/** Sets the storage directory. */
	public void setStorageDirectory(File storageDirectory) {
		this.storageDirectory = storageDirectory;
	}

	/** Returns the number of shards, or null for none. */
	public String getShardingDescription() {
		return shardingDescription;
	}
}
