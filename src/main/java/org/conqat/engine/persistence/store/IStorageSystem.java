package org.conqat.engine.persistence.store;

import java.util.List;

/** A key-value store. */
public interface IStorageSystem {

	/** Returns the value, or null. */
	byte[] get(String key) throws StorageException;

	/** Stores the value. */
	void put(String key, byte[] value) throws StorageException;

	/** Returns the keys that start with the prefix, sorted. */
	List<String> listKeys(String prefix) throws StorageException;
}
