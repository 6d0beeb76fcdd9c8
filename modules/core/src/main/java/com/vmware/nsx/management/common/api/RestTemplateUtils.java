/*
 * Builds Spring RestTemplate instances backed by an Apache HttpClient whose pooled connection
 * manager registers only the "https" scheme. Its TLS context presents the client key pair from a
 * JKS keystore and checks servers with a trust manager built from a client truststore. Callers
 * pass default headers, a key alias and optionally a RequestConfig; the default config is built
 * from timeout fields that Spring overwrites through @Value setters. Each call reads the password
 * file and loads the keystore again, and any failure while building the client is logged and
 * turned into a null result.
 */
package com.vmware.nsx.management.common.api;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.trust.PasswordReader;
import com.vmware.nsx.management.security.NsxKeyStore;
import com.vmware.nsx.management.security.NsxKeyStoreFile;
import com.vmware.nsx.management.security.NsxTrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;

import org.apache.http.Header;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Creates Spring RestTemplate which is initialized for TLS and client authentication (certificate).
 */
@Component
public class RestTemplateUtils {
    // key store location holding the client key pair.
    public static final String STORE_LOCATION = "/home/secureall/secureall/.store/.bluelane_keystore";
    /**
     * Keystore type passed to KeyStore.getInstance when the client keystore is loaded; the
     * truststore is opened separately through NsxKeyStoreFile.
     */
    public static final String STORE_TYPE = "jks";

    // password for the above keystore.
    public static final String STORE_PASS_LOCATION = "/config/http/.http_cert_pw";

    // client truststore location used to verify the server certificates
    public static final String TRUST_STORE_LOCATION = "/home/secureall/secureall/.store/.client_truststore";

    private static Logger logger = Logger.getLogger();

    //ConnectionTimeout in seconds
    private static int connectionTimeOut = 60;
    /**
     * Spring calls this setter on the component instance, but it writes a static field, so static
     * callers see the property value only after the bean is created and get the 60-second default
     * before that.
     */
    @Value("${connection_timeout}")
    public void setConnectionTimeout(int timeout) {
        connectionTimeOut = timeout;
        logger.info("ConnectionTimeout from property file {}", connectionTimeOut);
    }

    public static int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    //SocketTimeout in seconds
    private static int socketTimeOut = 300;
    /**
     * Same static-field pattern as the connection timeout; 300 seconds applies until Spring
     * injects socket_timeout.
     */
    @Value("${socket_timeout}")
    public void setSocketTimeout(int timeout) {
        socketTimeOut = timeout;
        logger.info("socket timeout from property file {}", socketTimeOut);
    }

    public static int getSocketTimeOut() {
        return socketTimeOut;
    }

    /**
     * @return {@link RestTemplate} with client side certificated load and trust certificates which can be used to
     * communicate with NSX.
     */
    public static RestTemplate getNsxRestTemplate(List<Header> headers, String certificateAlias, RequestConfig requestConfig) {
        // Fails fast with a NullPointerException, before any password or keystore file is read.
        Objects.requireNonNull(requestConfig, "RequestConfig cannot be null");
        return getInitializedRestTemplate(headers, certificateAlias, requestConfig);
    }

    public static RestTemplate getNsxRestTemplate(List<Header> headers, String certificateAlias) {
        // The default config is built at call time, so it reflects whatever timeout values have
        // been injected by then.
        return getNsxRestTemplate(headers, certificateAlias, getDefaultRequestConfig());
    }

    /** Load keystore password from the file */
    public static char[] getKeyStorePassword() throws IOException {
        try {

           String keyStorePassword = PasswordReader.getInstance().readPassword(STORE_PASS_LOCATION);
           return keyStorePassword.toCharArray();
        } catch (IOException e) {
            // The error is logged here and the same IOException is rethrown, so callers see the
            // original failure.
            logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), e, e.getLocalizedMessage());
            throw e;
        }
    }

    /**
     * Used to attach the default configuration with the client
     */
    public static RequestConfig getDefaultRequestConfig() {
        // Seconds are converted to the milliseconds HttpClient expects; with the defaults the
        // socket timeout is 300 * 1000 = 300000 ms and the connect timeout 60000 ms. Redirects are
        // off, so 3xx responses reach the caller unchanged.
        RequestConfig config = RequestConfig.custom()
                .setSocketTimeout(socketTimeOut * 1000)
                .setConnectTimeout(connectionTimeOut * 1000)
                .setRedirectsEnabled(false)
                .build();
        return config;

    }

    /**
     * Catches every exception from building the client, including the IllegalStateException from
     * load and the IOException from the password read, and returns null, so callers must check the
     * result for null.
     */
    private static RestTemplate getInitializedRestTemplate(List<Header> headers, String certificateAlias, RequestConfig requestConfig) {
        try {
            // The given headers become defaults sent on every request, and the RequestConfig
            // applies wherever a request sets none of its own.
            CloseableHttpClient httpClient = HttpClients.custom()
                    .setConnectionManager(getConnectionManager(certificateAlias))
                    .setDefaultHeaders(headers)
                    .setDefaultRequestConfig(requestConfig)
                    .build();
            return new RestTemplate(new HttpComponentsClientHttpRequestFactory(httpClient));
        } catch (Exception e) {
            logger.error(Logger.SYSLOG_MARKER, ErrorCode.REST_CONNECTION_GENERIC_ERROR.getId(), e,
                    "Exception in creating rest template for NSX t connection");
            return null;
        }
    }

    /**
     * Order matters: the password is read first, then used to open the keystore and to recover the
     * private key in createSSLContext, and only after both is it overwritten with zeros.
     */
    private static HttpClientConnectionManager getConnectionManager(String certificateAlias)
            throws KeyManagementException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException, IOException, CertificateException {
        KeyStore keyStore = null;

        char[] keystorePassword = null;
        keystorePassword = getKeyStorePassword();

        keyStore = load(keystorePassword, new File(STORE_LOCATION));

        SSLContext sslContext = createSSLContext(keyStore, certificateAlias, keystorePassword);

        // cleanup password from memory
        Arrays.fill(keystorePassword, '\0');

        // a host mismatch is logged, and the connection is accepted only if the certificate matches the host
        HostnameVerifier defaultHv = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
        // Only the result of the default verifier decides whether the connection is accepted; a
        // mismatch between the URL host and the session's peer host is just logged.
        HostnameVerifier hv = (urlHostName, session) -> {


            // Case is ignored because host names are case-insensitive, so "Host.example" and
            // "host.example" produce no warning.
            if (!urlHostName.equalsIgnoreCase(session.getPeerHost())) {
                logger.warn("URL host '{}' is different to SSLSession host '{}'.", urlHostName, session.getPeerHost());
            }
            return defaultHv.verify(urlHostName, session);
        };
        SSLConnectionSocketFactory sf = new SSLConnectionSocketFactory(sslContext, hv);

        // Only "https" is registered, so a request to a plain http URL finds no socket factory in
        // this manager.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("https", sf)
                .build();


        // The pool uses HttpClient's default limits for total and per-route connections.
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(registry);
        return cm;
    }

    /** Loads the keystore; load failures are raised as an IllegalStateException. */
    private static KeyStore load(char[] keyStorePass, File keyStoreFile) {
        // Any failure, such as a missing file, wrong password or corrupt store, is wrapped in an
        // IllegalStateException; the stream is closed in finally, and a failure to close is only
        // logged.
        KeyStore keyStore = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(keyStoreFile);
            keyStore = KeyStore.getInstance(STORE_TYPE);
            keyStore.load(fis, keyStorePass);
        } catch (Exception e) {
            logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), "Unable to load keystore", e);
            throw new IllegalStateException("Unable to load keystore", e);
        } finally {
            // fis stays null when the FileInputStream constructor itself throws, so there is
            // nothing to close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), "Unable to load keystore", e);
                }
            }
        }
        return keyStore;
    }

    private static SSLContext createSSLContext(KeyStore keystore, String useAlias, char[] keystorePassword)
            throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException, CertificateException, IOException {
        // The factory is initialised with the keystore and its password, which are needed to
        // unlock the private keys it hands out.
        KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmfactory.init(keystore, keystorePassword != null ? keystorePassword : null);
        KeyManager[] keyManagers = kmfactory.getKeyManagers();

        // Only the first key manager is used; it is cast to X509KeyManager and wrapped together
        // with the caller's alias.
        FixedServerAliasKeyManager fsam = new FixedServerAliasKeyManager((X509KeyManager) keyManagers[0], useAlias);

        // The truststore is read from its own file but with the password file that also opens the
        // client keystore.
        NsxKeyStore nsxIntelKeyStore = new NsxKeyStoreFile(TRUST_STORE_LOCATION,STORE_PASS_LOCATION);

        TrustManager trustmanager = new NsxTrustManager.NsxTrustManagerBuilder()
                .withServerTrustStore(nsxIntelKeyStore)
                .build();

        SSLContext sslcontext = SSLContext.getInstance("TLS");
        // Only the wrapped key manager and the NSX trust manager are installed; a null
        // SecureRandom makes the provider use its default source.
        sslcontext.init(new KeyManager[] {fsam}, new TrustManager[] {trustmanager}, null);

        return sslcontext;
    }
}
