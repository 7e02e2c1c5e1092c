package com.melnevo.jsbuild;

import java.io.IOException;

/** Thrown when JavaScript cannot be generated. */
public class JsBuildException extends IOException {

	/** Constructor. */
	public JsBuildException(String message, Throwable cause) {
		super(message, cause);
	}
}
