package org.conqat.engine.persistence.index.schema;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** A storage system whose data is reached through its indexes. */
public class SchemaAwareStorageSystem {

	private final IStorageSystem storageSystem;

	/** Constructor. */
	public SchemaAwareStorageSystem(IStorageSystem storageSystem) {
		this.storageSystem = storageSystem;
	}

	/** Opens the index of the class, which takes the storage system in its constructor. */
	public <T> T openGlobalIndex(Class<T> indexClass) throws StorageException {
		try {
			return indexClass.getConstructor(IStorageSystem.class).newInstance(storageSystem);
		} catch (ReflectiveOperationException e) {
			throw new StorageException("Cannot open index " + indexClass.getName(), e);
		}
	}

	/** Opens the index of the class; the second argument is not used. */
	public <T> T openGlobalIndex(Class<T> indexClass, Object unused) throws StorageException {
		return openGlobalIndex(indexClass);
	}
}
