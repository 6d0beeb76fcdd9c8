/*
 * Builds TLS socket factories for outbound connections from NsxSslSocketFactoryProperties: one as
 * a JDK SSLSocketFactory and one as an Apache HttpClient SSLConnectionSocketFactory. Both read the
 * trust store and key store from the file system through loadStore on every call, with nothing
 * cached. The keystore password unlocks both the store and its private keys.
 */
package com.vmware.nsx.napp.nsxclient.feign;

import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;

public class SslStoreUtils {
    public static SSLSocketFactory createSslSocketFactory(NsxSslSocketFactoryProperties sslProperties)
            throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException, IOException, CertificateException {
        // Only this method uses the configured protocol; the connection variant relies on the
        // SSLContexts.custom default.
        SSLContext sslContext = SSLContext.getInstance(sslProperties.getProtocol());

        // Trust store stuff
        KeyStore truststore = loadStore(sslProperties.getTruststorePath(), sslProperties.getTruststoreType(),
                sslProperties.getTruststorePassword());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(sslProperties.getTmfAlgorithm());
        tmf.init(truststore);

        // Key store stuff
        KeyStore keystore = loadStore(sslProperties.getKeystorePath(), sslProperties.getKeystoreType(),
                sslProperties.getKeystorePassword());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(sslProperties.getKmfAlgorithm());
        // The keystore password doubles as the key password, so every private key in the store
        // must share it.
        kmf.init(keystore, sslProperties.getKeystorePassword().toCharArray());
        KeyManager[] keyManagers = kmf.getKeyManagers();

        // Initialise the socket factory
        sslContext.init(keyManagers, tmf.getTrustManagers(), null);

        // Return the socket factory
        return sslContext.getSocketFactory();
    }

    public static SSLConnectionSocketFactory createSslConnectionSocketFactory(NsxSslSocketFactoryProperties sslProperties)
            throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException, IOException, CertificateException {

        SSLContextBuilder sslBuilder = SSLContexts.custom();

        // Set up trust store
        KeyStore truststore = loadStore(sslProperties.getTruststorePath(), sslProperties.getTruststoreType(),
                sslProperties.getTruststorePassword());
        // No trust strategy is given, so only the trust material loaded from the truststore
        // decides which servers are accepted.
        sslBuilder.loadTrustMaterial(truststore, null);

        // Set up key store
        KeyStore keystore = loadStore(sslProperties.getKeystorePath(), sslProperties.getKeystoreType(),
                sslProperties.getKeystorePassword());
        sslBuilder.setKeyStoreType(sslProperties.getKeystoreType());
        // With a null alias strategy the key manager chooses the client key alias itself.
        sslBuilder.loadKeyMaterial(keystore, sslProperties.getKeystorePassword().toCharArray(), null);

        return new SSLConnectionSocketFactory(sslBuilder.build(), SSLConnectionSocketFactory.getDefaultHostnameVerifier());  // Host names are verified against the server certificate
    }

    /**
     * Opens the store file at the given path and closes it after loading through
     * try-with-resources; a missing file surfaces as an IOException, and a null password is passed
     * to KeyStore.load unchanged as null.
     */
    private static KeyStore loadStore(String storePath, String type, String password)
            throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(type);
        char[] passwordChars = (password != null) ? password.toCharArray() : null;
        try (InputStream in = Files.newInputStream(Paths.get(storePath))) {
            ks.load(in, passwordChars);
        }
        return ks;
    }
}
