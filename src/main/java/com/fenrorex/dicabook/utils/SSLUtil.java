/*
 * Builds a TLS SSLContext whose trust is limited to the one certificate stored in a raw resource.
 * The certificate goes into an empty in-memory keystore, and a trust manager factory of the
 * platform's default algorithm is initialised over that keystore. The factory's first trust
 * manager is kept in a static field, which getX509Manager returns. It therefore returns null until
 * getSSLConfig has run, and each call to getSSLConfig replaces it.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;

import com.fenrorex.dicabook.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

    private static TrustManagerFactory tmf;
    private static X509TrustManager x509tmf;

    public static SSLContext getSSLConfig(Context context) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The finally block closes the stream even when parsing the certificate fails.
        InputStream caInput = context.getResources().openRawResource(R.raw._wildcard_fenrorex_com);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null initialises an empty keystore, which must happen before
        // setCertificateEntry can be called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);


        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        x509tmf = (X509TrustManager) tmf.getTrustManagers()[0];

        TrustManager[] trustManager = {x509tmf};
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so no client certificate is offered; the null randomness
        // argument selects the default source.
        sslContext.init(null, trustManager, null);
        return sslContext;
    }

    public static X509TrustManager getX509Manager() {
        return x509tmf;
    }

}
