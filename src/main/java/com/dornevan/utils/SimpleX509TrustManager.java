/*
 * Checks server certificate chains by first testing the leaf certificate's validity dates and then
 * deferring to the platform's default X509 trust manager. Any failure from either step is rethrown
 * as a single generic CertificateException.
 */
package com.dornevan.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SimpleX509TrustManager implements X509TrustManager {

	public void checkClientTrusted(X509Certificate[] cert, String s)
			throws CertificateException {
		return;
	}

	public void checkServerTrusted(X509Certificate[] cert, String s)
			throws CertificateException {
		try {
			if(cert!=null && cert.length>0){
				cert[0].checkValidity();
				// the chain must also be trusted by the platform trust store
				getDefaultTrustManager().checkServerTrusted(cert, s);
			}
		} catch (Exception e) {
			throw new CertificateException("Certificate not valid or trusted.");
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	/**
	 * Builds a fresh factory on each call. Initialising it with a null KeyStore selects the system
	 * default trust store, and the first X509TrustManager it yields is returned; otherwise a
	 * CertificateException is thrown.
	 */
	private static X509TrustManager getDefaultTrustManager()
			throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException("Certificate not valid or trusted.");
		}
		throw new CertificateException("Certificate not valid or trusted.");
	}

}
