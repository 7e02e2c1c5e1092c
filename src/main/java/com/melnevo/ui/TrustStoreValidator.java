package com.melnevo.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/** Checks the trust store named by the javax.net.ssl system properties. */
public class TrustStoreValidator {

	/** Throws if a trust store is named but is missing or cannot be loaded with its type and password. */
	public static void validateTrustStoreConfiguration() throws TrustStoreValidationException {
		String trustStore = System.getProperty("javax.net.ssl.trustStore");
		if (trustStore == null) {
			return;
		}
		if (!new File(trustStore).isFile()) {
			throw new TrustStoreValidationException("Trust store " + trustStore + " does not exist");
		}
		String password = System.getProperty("javax.net.ssl.trustStorePassword");
		try (FileInputStream in = new FileInputStream(trustStore)) {
			KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()))
					.load(in, password == null ? null : password.toCharArray());
		} catch (IOException | GeneralSecurityException e) {
			throw new TrustStoreValidationException("Trust store " + trustStore + " cannot be loaded: " + e.getMessage());
		}
	}
}
