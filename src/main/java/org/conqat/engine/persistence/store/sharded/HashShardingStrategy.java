package org.conqat.engine.persistence.store.sharded;

import java.io.File;

/** Puts each key into the shard given by its hash code. */
public class HashShardingStrategy implements IShardingStrategy {

	private final int shardCount;

	private final File directory;

	/** Constructor. */
	public HashShardingStrategy(int shardCount, File directory) {
		this.shardCount = shardCount;
		this.directory = directory;
	}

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
}
