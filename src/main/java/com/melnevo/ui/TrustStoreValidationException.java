package com.melnevo.ui;

/** Thrown when the configured trust store cannot be used. */
public class TrustStoreValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public TrustStoreValidationException(String message) {
		super(message);
	}
}
