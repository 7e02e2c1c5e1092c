package org.conqat.lib.commons.resources;

/** Thrown when a resource cannot be read. */
public class ResourceException extends Exception {

	/** Constructor. */
	public ResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
