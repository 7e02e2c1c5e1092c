package com.melnevo.core.rest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** The SSL context and host name verifier of the HTTP clients. */
public class HttpClientUtils {

	private static SSLContext sslContext;

	private static HostnameVerifier hostnameVerifier;

	/** Sets the SSL context and host name verifier of the HTTP clients. */
	public static void overwriteSslContextAndHostnameVerifier(SSLContext context, HostnameVerifier verifier) {
		sslContext = context;
		hostnameVerifier = verifier;
	}
}
