package org.conqat.engine.persistence.index.schema;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** The names of the indexes of a storage system; a storage without it is empty. */
public class IndexSchema {

	private static final String SCHEMA_KEY = "__schema__";

	private final List<String> indexNames;

	/** Constructor. */
	public IndexSchema(List<String> indexNames) {
		this.indexNames = indexNames;
	}

	/** Whether a schema was written to the storage system. */
	public static boolean hasSchema(IStorageSystem storageSystem) throws StorageException {
		return storageSystem.get(SCHEMA_KEY) != null;
	}

	/** Writes the schema to the storage system. */
	public void save(IStorageSystem storageSystem) throws StorageException {
		storageSystem.put(SCHEMA_KEY, String.join(",", indexNames).getBytes(StandardCharsets.UTF_8));
	}
}
