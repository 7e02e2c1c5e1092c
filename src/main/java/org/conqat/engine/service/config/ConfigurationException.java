package org.conqat.engine.service.config;

/** Thrown for a configuration that cannot be used. */
public class ConfigurationException extends Exception {

	/** Constructor. */
	public ConfigurationException(String message) {
		super(message);
	}
}
