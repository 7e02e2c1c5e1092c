package org.conqat.engine.persistence.store.sharded;

import java.io.File;

import org.conqat.engine.persistence.store.StorageException;

/** Spreads the keys over several shards, each with its own storage directory. */
public interface IShardingStrategy {

	/** Parses a description, the number of shards, into shards below the directory chosen by the keys' hash codes. */
	static IShardingStrategy parse(String description, File directory) throws StorageException {
		int shardCount;
		try {
			shardCount = Integer.parseInt(description.trim());
		} catch (NumberFormatException e) {
			throw new StorageException("Invalid sharding description (a number of shards): " + description);
		}
		return new IShardingStrategy() {
			@Override
			public int getShardCount() {
				return shardCount;
			}

			@Override
			public File getShardDirectory(int shard) {
				return new File(directory, "shard-" + shard);
			}

			@Override
			public int getShard(String key) {
				return Math.floorMod(key.hashCode(), shardCount);
			}
		};
	}

	/** Returns the number of shards. */
	int getShardCount();

	/** Returns the storage directory of the shard. */
	File getShardDirectory(int shard);

	/** Returns the shard of the key. */
	int getShard(String key);
}
