/*
 * Builds a TLS SSLContext whose trust store holds exactly one CA certificate, read from one of the
 * app's raw resources. The certificate is parsed, stored in a new empty key store, turned into
 * trust managers and handed to the context. On any of the caught checked exceptions the stack
 * trace is printed and null is returned, so callers must handle a null result.
 */
package it.zalrotia.mylib.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CertificateManager {

	public static SSLContext getCertificate(Context context) {
		SSLContext sslcontext = null;
		try {
	    	CertificateFactory cf = CertificateFactory.getInstance("X.509");
	        // The resource id is looked up by name at run time, not taken from a generated
	        // constant.
	        InputStream caInput	= context.getResources().openRawResource(context.getResources().getIdentifier("sectigo", "raw", context.getPackageName()));
	        Certificate ca;
	        try {
	        	ca = cf.generateCertificate(caInput);
	        	System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
	        } finally {
	            caInput.close();
	        }
	        String keyStoreType	= KeyStore.getDefaultType();
	        KeyStore keyStore	= KeyStore.getInstance(keyStoreType);
	        // Loading with null creates an empty store, and a store must be loaded before entries
	        // can be set.
	        keyStore.load(null, null);
	        keyStore.setCertificateEntry("ca", ca);
	        String tmfAlgorithm	= TrustManagerFactory.getDefaultAlgorithm();
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
	        tmf.init(keyStore);
	        sslcontext = SSLContext.getInstance("TLS");
	        // Null key managers mean no client certificate is offered, and a null random means the
	        // default source is used.
	        sslcontext.init(null, tmf.getTrustManagers(), null);
		} catch (CertificateException | IOException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
			e.printStackTrace();
		}
		return sslcontext;
	}
	
}
