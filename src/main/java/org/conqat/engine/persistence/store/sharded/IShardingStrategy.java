package org.conqat.engine.persistence.store.sharded;

import java.io.File;

import org.conqat.engine.persistence.store.StorageException;

/** Spreads the keys over several shards, each with its own storage directory. */
public interface IShardingStrategy {

	/** Parses a description, the number of shards, into shards below the directory. */
	static IShardingStrategy parse(String description, File directory) throws StorageException {
		try {
			return new HashShardingStrategy(Integer.parseInt(description.trim()), directory);
		} catch (NumberFormatException e) {
			throw new StorageException("Invalid sharding description (a number of shards): " + description);
		}
	}

	/** Returns the number of shards. */
	int getShardCount();

	/** Returns the storage directory of the shard. */
	File getShardDirectory(int shard);

	/** Returns the shard of the key. */
	int getShard(String key);
}
