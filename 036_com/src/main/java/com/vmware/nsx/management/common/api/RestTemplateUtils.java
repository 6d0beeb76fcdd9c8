/*
 * Builds Spring RestTemplate instances on Apache HttpClient that talk HTTPS. Each one presents a
 * client certificate from a JKS key store and checks servers against a separate trust store.
 * getNsxRestTemplate supplies headers and a request config. getConnectionManager then reads the
 * store password, loads the key store, builds an SSL context and wraps it in a pooled connection
 * manager, and the client and template are built on top of that. Connect and socket timeouts live
 * in static fields that Spring fills through instance setters, so templates built after injection
 * use the configured values. Any failure while building returns a null template instead of
 * throwing.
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

@Component
public class RestTemplateUtils {
   public static final String STORE_LOCATION = "/home/secureall/secureall/.store/"
            + ".bluelane_keystore";
   public static final String STORE_TYPE = "jks";
   public static final String STORE_PASS_LOCATION = "/config/http/.http_cert_pw";
   public static final String TRUST_STORE_LOCATION = "/home/secureall/secureall/.store/"
            + ".client_truststore";
   private static Logger logger = Logger.getLogger();
   /**
    * In seconds. It stays at 60 until Spring creates the component and injects connection_timeout,
    * and every caller shares it because it is static.
    */
   private static int connectionTimeOut = 60;

   /**
    * This instance setter writes a static field, so the injected value also reaches static
    * callers. Configs built before injection keep the default.
    */
   @Value("${connection_timeout}")
   public void setConnectionTimeout(int timeout) {
      connectionTimeOut = timeout;
      logger.info("ConnectionTimeout from property file {}", connectionTimeOut);
   }

   public static int getConnectionTimeOut() {
      return connectionTimeOut;
   }

   /**
    * In seconds. It stays at 300 until socket_timeout is injected.
    */
   private static int socketTimeOut = 300;

   @Value("${socket_timeout}")
   public void setSocketTimeout(int timeout) {
      socketTimeOut = timeout;
      logger.info("socket timeout from property file {}", socketTimeOut);
   }

   public static int getSocketTimeOut() {
      return socketTimeOut;
   }
   /**
    * Get NSX rest template using the timeouts set in the given request config
    *
    * @param headers
    * @param certificateAlias
    * @param requestConfig
    * @return
    */
   public static RestTemplate getNsxRestTemplate(List<Header> headers, String certificateAlias,
            RequestConfig requestConfig) {
      // A null config fails here at once with a NullPointerException carrying this message, before
      // any key store work is done.
      Objects.requireNonNull(requestConfig, "RequestConfig cannot be null");
      return getInitializedRestTemplate(headers, certificateAlias, requestConfig);
   }

   /**
    * get NSX rest template with default timeouts configured
    *
    * @param headers
    * @param certificateAlias
    * @return
    */
   public static RestTemplate getNsxRestTemplate(List<Header> headers, String certificateAlias) {
      return getNsxRestTemplate(headers, certificateAlias, getDefaultRequestConfig());
   }

   public static char[] getKeyStorePassword() throws IOException {
      try {
         // The same password file also unlocks the trust store that createSSLContext opens.
         String keyStorePassword = PasswordReader.getInstance().readPassword(STORE_PASS_LOCATION);
         return keyStorePassword.toCharArray();
      } catch (IOException e) {
         // The failure is logged and rethrown unchanged, so it reaches getConnectionManager and
         // then getInitializedRestTemplate.
         logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), e, e.getLocalizedMessage());
         throw e;
      }
   }

   /**
    * get default request config
    *
    * @return
    */
   public static RequestConfig getDefaultRequestConfig() {
      // Both timeouts are stored in seconds and multiplied into milliseconds, so 300 gives 300000
      // ms; values above 2147483 seconds overflow int. The fields are read at call time. Redirects
      // are off, so a 3xx response goes back to the caller instead of being followed.
      RequestConfig config = RequestConfig.custom().setSocketTimeout(socketTimeOut * 1000)
               .setConnectTimeout(connectionTimeOut * 1000).setRedirectsEnabled(false).build();
      return config;
   }

   private static RestTemplate getInitializedRestTemplate(List<Header> headers,
            String certificateAlias, RequestConfig requestConfig) {
      try {

         // The headers become defaults sent on every request, and requestConfig becomes the
         // default config. Each call builds its own connection manager and pool.
         CloseableHttpClient client = HttpClients.custom()
                  .setConnectionManager(getConnectionManager(certificateAlias))
                  .setDefaultHeaders(headers).setDefaultRequestConfig(requestConfig)
                  .build();
         return new RestTemplate(new HttpComponentsClientHttpRequestFactory(client));
      } catch (Exception e) {
         logger.error(Logger.SYSLOG_MARKER, ErrorCode.REST_CONNECTION_GENERIC_ERROR.getId(), e,
                  "Exception in creating rest template for NSX t connection");
         // Every exception ends here, including password read failures and the
         // IllegalStateException from load. Callers of getNsxRestTemplate must therefore handle a
         // null result.
         return null;
      }
   }

   /*
    * Build a pooled HTTPS connection manager using the client key store and the given alias
    */
   private static HttpClientConnectionManager getConnectionManager(String certificateAlias)
            throws KeyManagementException, NoSuchAlgorithmException, UnrecoverableKeyException,
            KeyStoreException, IOException, CertificateException {
      // load the system key store
      KeyStore keyStore = null;
      char[] keystorePassword = null;
      keystorePassword = getKeyStorePassword();

      keyStore = load(keystorePassword, new File(STORE_LOCATION));
      // Build the SSL context with the client certificate alias and the trust store
      SSLContext sslContext = createSSLContext(keyStore, certificateAlias, keystorePassword);
      // The array is cleared only after createSSLContext, because the key manager factory needs
      // the password to recover private keys. Clearing it earlier would make that init fail.
      Arrays.fill(keystorePassword, '\0');

      // Verify that the server certificate matches the host name of the URL
      HostnameVerifier hv = SSLConnectionSocketFactory.getDefaultHostnameVerifier();

      // The default verifier rejects a server certificate whose names do not match the request
      // host.
      SSLConnectionSocketFactory sf = new SSLConnectionSocketFactory(sslContext, hv);
      // Only https is registered, so a request to an http URL finds no socket factory for its
      // scheme and fails.
      Registry<ConnectionSocketFactory> registry = RegistryBuilder
               .<ConnectionSocketFactory> create().register("https", sf).build();

      PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(registry);
      return cm;

   }

   /*
    * Load the keyStoreFile into a KeyStore instance
    */
   private static KeyStore load(char[] keyStorePass, File keyStoreFile) {
      KeyStore keyStore = null;
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(keyStoreFile);
         keyStore = KeyStore.getInstance(STORE_TYPE);
         keyStore.load(fis, keyStorePass);
      } catch (Exception e) {
         // load failures are logged and reported to the caller
         logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), "Unable to load keystore", e);
         // Every load failure, such as a missing file or a wrong password, becomes an unchecked
         // exception that getInitializedRestTemplate catches.
         throw new IllegalStateException("Unable to load keystore", e);
      } finally {
         // A failure to close is only logged, and the loaded key store is still returned.
         if (fis != null) {
            try {
               fis.close();
            } catch (Exception e) {
               logger.error(ErrorCode.UNABLE_TO_LOAD_KEYSTORE.getId(), "Unable to load keystore",
                        e);
            }
         }
      }
      return keyStore;
   }

   private static SSLContext createSSLContext(KeyStore keystore, String useAlias,
            char[] keystorePassword) throws NoSuchAlgorithmException, KeyStoreException,
                     UnrecoverableKeyException, KeyManagementException, CertificateException,
                     IOException {
      KeyManagerFactory kmfactory = KeyManagerFactory
               .getInstance(KeyManagerFactory.getDefaultAlgorithm());
      // This one password must recover the private keys in the store; otherwise init throws
      // UnrecoverableKeyException.
      kmfactory.init(keystore, (keystorePassword != null ? keystorePassword : null));
      KeyManager[] keyManagers = kmfactory.getKeyManagers();
      // Only the first key manager from the factory is used. It is cast to X509KeyManager and
      // wrapped together with the requested alias.
      FixedServerAliasKeyManager fsam = new FixedServerAliasKeyManager(
               (X509KeyManager) keyManagers[0], useAlias);

      // Server certificates are checked against this trust store file, which is opened with the
      // same password file as the key store.
      NsxKeyStore nsxIntelKeyStore = new NsxKeyStoreFile(TRUST_STORE_LOCATION,
               STORE_PASS_LOCATION);
      TrustManager trustmanager = new NsxTrustManager.NsxTrustManagerBuilder().withServerTrustStore(
               nsxIntelKeyStore).build();

      SSLContext sslcontext = SSLContext.getInstance("TLS");
      // A null SecureRandom lets the SSL context use its default source of randomness.
      sslcontext.init(new KeyManager[] { fsam }, new TrustManager[] { trustmanager }, null);
      return sslcontext;
   }

}
