package org.conqat.lib.commons.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Trusts every certificate. */
public class TrustAllCertificatesManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		// every certificate is trusted
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		// every certificate is trusted
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
