/*
 * Opens one MVStore file under a fixed name in the given directory and hands out each named
 * storage system as a map in that file, with string keys and byte array values. All storage
 * systems share the store, so close ends them all, and listKeys relies on the map's sorted key
 * order.
 */
package org.conqat.engine.persistence.store.mvstore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;
import org.h2.mvstore.MVMap;
import org.h2.mvstore.MVStore;
import org.h2.mvstore.MVStoreException;

/** Keeps each storage system as a map of an MVStore file in the storage directory. */
public class MVStoreStorageSystemProvider implements IStorageSystemProvider {

	private final MVStore store;

	/** Opens or creates the store in the directory. */
	public MVStoreStorageSystemProvider(File directory) throws StorageException {
		directory.mkdirs();
		try {
			// Failures to open the file are rethrown as StorageException with the directory in the
			// message.
			store = MVStore.open(new File(directory, "melnevo.mv").getPath());
		} catch (MVStoreException e) {
			throw new StorageException("Cannot open the storage in " + directory + ": " + e.getMessage(), e);
		}
	}

	@Override
	public IStorageSystem openStorageSystem(String name) {
		MVMap<String, byte[]> map = store.openMap(name);
		return new IStorageSystem() {
			@Override
			public byte[] get(String key) {
				return map.get(key);
			}

			@Override
			public void put(String key, byte[] value) {
				map.put(key, value);
			}

			@Override
			public List<String> listKeys(String prefix) {
				List<String> keys = new ArrayList<>();
				// keyIterator starts at the first key not less than the prefix, and keys sharing a
				// prefix are contiguous in sorted order, so the loop stops at the first key
				// without it; e.g. prefix "ab" over "aa", "ab1", "ab2", "ac" yields ab1 and ab2.
				Iterator<String> iterator = map.keyIterator(prefix);
				while (iterator.hasNext()) {
					String key = iterator.next();
					if (!key.startsWith(prefix)) {
						break;
					}
					keys.add(key);
				}
				return keys;
			}
		};
	}

	@Override
	public void close() {
		store.close();
	}
}
