package org.conqat.engine.service.config;

/** Thrown for a configuration that cannot be used. */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public ConfigurationException(String message) {
		super(message);
	}
}
