/*
 * Combines one provider per shard into a single storage. Each storage system opened by name opens
 * that name in every provider. Gets and puts go to the one shard the strategy picks for the key,
 * and key listings merge all shards. The provider at list position i serves shard i, so the list
 * needs one entry per shard.
 */
package org.conqat.engine.persistence.store.sharded;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;

/** A storage whose keys lie in the shards that the strategy gives. */
public class ShardingStorageSystemProvider implements IStorageSystemProvider {

	private final IShardingStrategy strategy;

	private final List<IStorageSystemProvider> providers;

	/** Constructor. */
	public ShardingStorageSystemProvider(IShardingStrategy strategy, List<IStorageSystemProvider> providers) {
		this.strategy = strategy;
		this.providers = providers;
	}

	@Override
	public IStorageSystem openStorageSystem(String name) throws StorageException {
		List<IStorageSystem> shards = new ArrayList<>();
		for (IStorageSystemProvider provider : providers) {
			shards.add(provider.openStorageSystem(name));
		}
		return new IStorageSystem() {
			@Override
			public byte[] get(String key) throws StorageException {
				// The shard number indexes the list directly; a number outside it throws
				// IndexOutOfBoundsException.
				return shards.get(strategy.getShard(key)).get(key);
			}

			@Override
			public void put(String key, byte[] value) throws StorageException {
				shards.get(strategy.getShard(key)).put(key, value);
			}

			@Override
			public List<String> listKeys(String prefix) throws StorageException {
				List<String> keys = new ArrayList<>();
				for (IStorageSystem shard : shards) {
					keys.addAll(shard.listKeys(prefix));
				}
				// Each shard's list is sorted but their concatenation is not, so the merge is
				// sorted again to keep the sorted-keys contract.
				Collections.sort(keys);
				return keys;
			}
		};
	}

	@Override
	public void close() throws StorageException {
		// Closes in list order and stops at the first provider whose close throws.
		for (IStorageSystemProvider provider : providers) {
			provider.close();
		}
	}
}
