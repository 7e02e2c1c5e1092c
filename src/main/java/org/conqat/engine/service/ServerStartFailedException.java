package org.conqat.engine.service;

/** Thrown when the service server cannot be started, e.g. because its port is taken. */
public class ServerStartFailedException extends RuntimeException {

	/** Constructor. */
	public ServerStartFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
