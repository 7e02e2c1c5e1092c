package com.melnevo.core.rest;

import javax.net.ssl.SSLContext;

/** The SSL context of the REST clients. */
public class RestClientUtils {

	private static SSLContext sslContext;

	/** Sets the SSL context of the REST clients. */
	public static void overwriteSslContext(SSLContext context) {
		sslContext = context;
	}
}
