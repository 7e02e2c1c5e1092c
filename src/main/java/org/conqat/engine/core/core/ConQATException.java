package org.conqat.engine.core.core;

/** A checked exception of the engine. */
public class ConQATException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public ConQATException(String message) {
		super(message);
	}

	/** Constructor. */
	public ConQATException(String message, Throwable cause) {
		super(message, cause);
	}
}
