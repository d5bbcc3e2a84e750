/*
 * Supplies TLS sockets for the Apache HTTP client that TokenFetcher builds. The constructor passes
 * the truststore to the parent, then builds its own TLS context. That context uses the platform's
 * default trust managers, or one that rejects every certificate when the platform offers none.
 * Both createSocket overrides take their sockets from that context. The layered one also runs the
 * hostname verifier set on this factory, so the server is checked against the platform trust store
 * and the host name.
 */
package com.baidu.speechsynthesizer.utility.auth;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class LenientSslSocketFactory extends SSLSocketFactory {

    final TokenFetcher owner;
    /**
     * Initialised after super(truststore) returns and before the constructor body runs, which is
     * why the constructor declares NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public LenientSslSocketFactory(TokenFetcher pOwner, KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.owner = pOwner;
        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance("X509");
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        tmf.init((KeyStore) null);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers.length == 0) {
            // No platform trust managers: fall back to one that trusts no certificate
            trustManagers = new TrustManager[] { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    throw new CertificateException("No trusted certificates");
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    throw new CertificateException("No trusted certificates");
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
        }
        this.sslContext.init(null, trustManagers, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket,
                host, port, autoClose);
        // TokenFetcher sets the strict verifier; a name mismatch throws an IOException here, so
        // the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
