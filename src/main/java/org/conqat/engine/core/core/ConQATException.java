package org.conqat.engine.core.core;

/** A checked exception of the engine. */
public class ConQATException extends Exception {

	/** Constructor. */
	public ConQATException(String message) {
		super(message);
	}

	/** Constructor. */
	public ConQATException(String message, Throwable cause) {
		super(message, cause);
	}
}
