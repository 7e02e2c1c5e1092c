package org.conqat.engine.persistence.store;

/** Opens the named storage systems of a database. */
public interface IStorageSystemProvider {

	/** Opens the storage system of that name. */
	IStorageSystem openStorageSystem(String name) throws StorageException;

	/** Closes the database. */
	void close() throws StorageException;
}
