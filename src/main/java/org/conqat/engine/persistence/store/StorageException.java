package org.conqat.engine.persistence.store;

import org.conqat.engine.core.core.ConQATException;

/** Thrown when the storage cannot be read or written. */
public class StorageException extends ConQATException {

	/** Constructor. */
	public StorageException(String message) {
		super(message);
	}

	/** Constructor. */
	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}
}
