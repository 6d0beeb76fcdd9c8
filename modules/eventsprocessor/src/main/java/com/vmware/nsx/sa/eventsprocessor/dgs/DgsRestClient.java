/*
 * Wraps a single RestTemplate and, once Spring has built the bean, gives it an Apache
 * HttpComponents client configured from the egress SSL properties. init runs after construction
 * and installs that request factory, so any call made before it runs would use the template's
 * default factory. Any failure while building the factory is rethrown as DGS_SSL_EXCEPTION.
 */
package com.vmware.nsx.sa.eventsprocessor.dgs;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorException;
import com.vmware.nsx.sa.eventsprocessor.kafka.common.EgressConfigurationProperties;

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
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Rest Client for performing the GET request to DGS module to query deployment status of the
 * current tenant instance for the NDR module.
 */
@Component
@ConditionalOnProperty(name = "spring.vdp.enabled", havingValue = "true")
public class DgsRestClient {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Created eagerly with the default request factory; init replaces that factory, and
     * getRestTemplate exposes this same instance, so callers share its TLS setup.
     */
    private RestTemplate restTemplate = new RestTemplate();
    private EgressConfigurationProperties sslProperties;

    @Autowired
    public DgsRestClient(final EgressConfigurationProperties sslProperties) {
        this.sslProperties = sslProperties;
    }

    @PostConstruct
    private void init() {
        try {
            HttpComponentsClientHttpRequestFactory requestFactory = getRestTemplateWithTrustStoreAndKeyStore();
            restTemplate.setRequestFactory(requestFactory);
        } catch (Exception e) {
            // Every checked keystore, certificate or I/O exception is caught here. Because this is
            // a PostConstruct method, the rethrown exception stops creation of this bean and of
            // the beans that depend on it.
            logger.error(EventsProcessorErrorCode.DGS_SSL_EXCEPTION.getId(), e,
                "Error occurred while setting the SSL context", e.getMessage());
            throw new EventsProcessorException(EventsProcessorErrorCode.DGS_SSL_EXCEPTION,
                "Error occurred while setting the SSL context");
        }
    }

    /**
     * Returns the body as a string, or null when the response has no body. RestTemplate's default
     * error handler throws on 4xx and 5xx statuses, so those reach the caller as exceptions rather
     * than as null.
     */
    public String executeGet(final String url) {
        logger.info("Sending a REST GET request to URL {}", url);
        ResponseEntity<String> response = restTemplate.getForEntity(url, String.class);
        logger.info("Response received {}", response);
        if (response == null) return null;

        return response.getBody();
    }

    public RestTemplate getRestTemplate() {
        return this.restTemplate;
    }

    private HttpComponentsClientHttpRequestFactory getRestTemplateWithTrustStoreAndKeyStore()
        throws IOException, UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException,
        KeyStoreException, KeyManagementException {
        logger.info("sslProperties = {}", sslProperties);
        File keystoreFile = ResourceUtils.getFile(sslProperties.getSslKeystoreLocation());
        // Both locations are resolved before the branch below. A classpath truststore location
        // that cannot be found therefore fails here even when the keystore branch is skipped.
        File truststoreFile = ResourceUtils.getFile(sslProperties.getSslTruststoreLocation());
        CloseableHttpClient client;

        // A keystore file with an empty name selects a plain client with HttpClient's default SSL
        // setup, and the truststore is then not loaded.
        if (keystoreFile == null || StringUtils.isEmpty(keystoreFile.getName())) {
            client = HttpClients.custom().build();
        } else {
            // Builds one SSLContext of the configured protocol that presents the client key from
            // the keystore and trusts the certificates in the truststore. The keystore and key
            // passwords are passed separately because a key entry can be protected apart from its
            // store.
            SSLContext sslContext = SSLContextBuilder.create()
                    .setProtocol(sslProperties.getSecurityProtocol())
                    .setKeyStoreType(sslProperties.getSslKeystoreType())
                    .loadKeyMaterial(keystoreFile,
                            sslProperties.getSslKeystorePassword().toCharArray(),
                            sslProperties.getSslKeyPassword().toCharArray())
                    .loadTrustMaterial(truststoreFile,
                            sslProperties.getSslTruststorePassword().toCharArray())
                    .build();
            client = HttpClients.custom().setSSLContext(sslContext).build();
        }
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setHttpClient(client);
        return requestFactory;
    }
}
