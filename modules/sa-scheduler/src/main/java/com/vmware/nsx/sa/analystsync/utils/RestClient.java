/*
 * Holds one Spring RestTemplate whose HTTP client is set up for TLS with the keystore and
 * truststore named in SslSocketFactoryProperties. The constructor creates the template with
 * default settings. The @PostConstruct init then swaps in a request factory backed by an Apache
 * HttpClient. Any failure during that setup is rethrown as AnalystSyncException, which stops the
 * bean from being created. executeApiRequest sends a GET and returns the raw response body, and
 * getRestTemplate hands the same shared template to other callers.
 */
package com.vmware.nsx.sa.analystsync.utils;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes.ANALYST_SYNC_SSL_EXCEPTION;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.SslSocketFactoryProperties;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.annotation.PostConstruct;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Class consists of template methods to make rest based HTTP requests and the response is return as string.
 *
 */
@Component
public class RestClient {

  private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

  /**
   * The template is created in the constructor but only gets its TLS request factory in init, so
   * it relies on Spring having run init before use.
   */
  private RestTemplate restTemplate;

  private SslSocketFactoryProperties sslProperties;

  @Autowired
  public RestClient(SslSocketFactoryProperties sslProperties) {
    restTemplate = new RestTemplate();
    this.sslProperties = sslProperties;
  }

  @PostConstruct
  private void init() {
    try {
      // All checked SSL and file exceptions from building the factory are caught here and turned
      // into one unchecked error. This makes startup fail instead of carrying on with the default
      // client.
      restTemplate.setRequestFactory(getRestTemplateWithTrustStoreAndKeyStore());
    } catch (Exception e) {
      logger.error(ANALYST_SYNC_SSL_EXCEPTION.getId(), e,
              "Error occurred while setting the SSl context", e.getMessage());
      throw new AnalystSyncException("Error occurred while setting the SSL context");
    }
  }

  /**
   * Uses HTTP GET. With RestTemplate's default error handler, a 4xx or 5xx status throws instead
   * of returning, and an empty response body gives null.
   */
  public String executeApiRequest(final String url) {
    logger.debug("Sending a REST POST request to URL {}", url );

    final ResponseEntity<String> response =
            restTemplate.getForEntity(url, String.class);

    logger.debug("Response received {}", response);
    return response.getBody();
  }

  public RestTemplate getRestTemplate () {
    return restTemplate;
  }

  // Configure the rest template with the http client with user provided keystore and turstStore
  private HttpComponentsClientHttpRequestFactory getRestTemplateWithTrustStoreAndKeyStore()
          throws IOException, UnrecoverableKeyException, CertificateException,
          NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

    final CloseableHttpClient httpClient;

    // ResourceUtils accepts classpath: locations as well as plain file paths and URLs.
    final File keystoreFile = ResourceUtils.getFile(sslProperties.getSslKeystoreLocation());
    final File truststoreFile = ResourceUtils.getFile(sslProperties.getSslTruststoreLocation());

    // keystore and truststore are configured
    if (keystoreFile != null && StringUtils.isNotEmpty(keystoreFile.getName())) {
      SSLContext sslContext =
              SSLContextBuilder.create()
                      .setProtocol(sslProperties.getSecurityProtocol())
                      .setKeyStoreType(sslProperties.getSslKeystoreType())
                      .loadKeyMaterial(keystoreFile,
                              sslProperties.getSslKeystorePassword().toCharArray(),
                              sslProperties.getSslKeyPassword().toCharArray())
                      .loadTrustMaterial(truststoreFile,
                              sslProperties.getSslTruststorePassword().toCharArray())
                      .build();

      httpClient = HttpClients.custom().setSSLContext(sslContext).build();
    } else {
      httpClient = HttpClients.custom().build();
    }

    // Wraps the configured client so that RestTemplate sends every request through it.
    final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
    requestFactory.setHttpClient(httpClient);

    return requestFactory;
  }
}
