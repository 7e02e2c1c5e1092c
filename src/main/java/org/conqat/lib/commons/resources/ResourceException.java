package org.conqat.lib.commons.resources;

/** Thrown when a resource cannot be read. */
public class ResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public ResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
