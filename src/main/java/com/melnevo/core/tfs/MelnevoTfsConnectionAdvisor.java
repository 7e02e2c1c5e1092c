package com.melnevo.core.tfs;

import javax.net.ssl.SSLContext;

/** The SSL context of the TFS connections. */
public class MelnevoTfsConnectionAdvisor {

	private static SSLContext sslContext;

	/** Sets the SSL context of the TFS connections. */
	public static void overwriteSslContext(SSLContext context) {
		sslContext = context;
	}
}
