package org.conqat.engine.persistence.index;

import java.io.Serializable;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** Facts about the storage itself, one value per type. */
public class MetaIndex extends IndexBase<Serializable> {

	/** Constructor. */
	public MetaIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}

	/** Returns the stored value of the enum type, or null. */
	public <E extends Enum<E>> E getValue(Class<E> type) throws StorageException {
		return type.cast(get(type.getName()));
	}

	/** Stores the value under its enum type. */
	public void setValue(Enum<?> value) throws StorageException {
		put(value.getDeclaringClass().getName(), value);
	}
}
