package com.melnevo.ui;

/** Thrown when the configured trust store cannot be used. */
public class TrustStoreValidationException extends Exception {

	/** Constructor. */
	public TrustStoreValidationException(String message) {
		super(message);
	}
}
