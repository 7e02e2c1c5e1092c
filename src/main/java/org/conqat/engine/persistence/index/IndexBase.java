package org.conqat.engine.persistence.index;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** An index: the keys of a storage system below the index's name, with serialized values. */
public abstract class IndexBase<T extends Serializable> {

	private final IStorageSystem storageSystem;

	private final String prefix;

	/** Constructor. */
	protected IndexBase(IStorageSystem storageSystem) {
		this.storageSystem = storageSystem;
		this.prefix = getPrefix(getClass());
	}

	/** Returns the prefix of the storage keys of the index class. */
	public static String getPrefix(Class<?> indexClass) {
		return indexClass.getSimpleName() + "/";
	}

	/** Returns the value, or null. */
	@SuppressWarnings("unchecked")
	public T get(String key) throws StorageException {
		byte[] bytes = storageSystem.get(prefix + key);
		if (bytes == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return (T) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new StorageException("Cannot read " + prefix + key + ": " + e.getMessage(), e);
		}
	}

	/** Stores the value. */
	public void put(String key, T value) throws StorageException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new StorageException("Cannot write " + prefix + key + ": " + e.getMessage(), e);
		}
		storageSystem.put(prefix + key, bytes.toByteArray());
	}

	/** Returns the keys, sorted. */
	public List<String> getAllKeys() throws StorageException {
		List<String> keys = new ArrayList<>();
		for (String key : storageSystem.listKeys(prefix)) {
			keys.add(key.substring(prefix.length()));
		}
		return keys;
	}

	/** Returns the values by key, sorted by key. */
	public Map<String, T> getAll() throws StorageException {
		Map<String, T> values = new LinkedHashMap<>();
		for (String key : getAllKeys()) {
			values.put(key, get(key));
		}
		return values;
	}
}
