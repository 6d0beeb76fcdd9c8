/*
 * Builds Feign clients for the NSX manager's policy REST API over TLS. getClient formats the base
 * URL from two configured properties, then passes the injected egress SSL settings to getBuilder,
 * which wraps an Apache HTTP client in a Feign builder that getClient targets at PolicyApi.
 * Checked key, certificate or I/O failures during TLS setup surface as FeignClientInitException.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.common.exceptions.FeignClientInitException;
import com.vmware.nsx.napp.common.exceptions.NappCommonErrorCode;
import com.vmware.nsx.napp.nsxclient.feign.Constants;
import com.vmware.nsx.napp.nsxclient.feign.SslStoreUtils;
import com.vmware.nsx.napp.nsxclient.feign.error.DefaultNsxErrorDecoder;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxEgressSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Feign;
import feign.Logger;
import feign.Retryer;
import feign.httpclient.ApacheHttpClient;
import feign.slf4j.Slf4jLogger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NsxManagerClientFactory {

    @Autowired
    private NsxEgressSslSocketFactoryProperties sslSocketFactoryProperties;

    @Value("${restclient.nsxmanager.address:external-nsx-manager}")
    private String serviceName;

    @Value("${restclient.nsxmanager.port:443}")
    private String port;

    /**
     * Each call builds a new socket factory and HTTP client through getBuilder.
     */
    public PolicyApi getClient()
            throws FeignClientInitException {

        String baseUrl = String.format("https://%s:%s/policy/api/v1", this.serviceName,
                this.port);

        return getBuilder(this.sslSocketFactoryProperties).target(
                PolicyApi.class, baseUrl);
    }

    /**
     * Uses the SSL properties passed in rather than the injected field, and returns the builder
     * untargeted, leaving interface and URL to the caller.
     */
    public Feign.Builder getBuilder(
            final NsxSslSocketFactoryProperties sslSocketFactoryProperties)
            throws FeignClientInitException {
        try {
            // Generate HttpComponent SSLSocketFactory using properties
            SSLConnectionSocketFactory sslSocketFactory =
                    SslStoreUtils.createSslConnectionSocketFactory(sslSocketFactoryProperties);

            // Generate HttpClientBuilder with SSLSocketFactory
            HttpClientBuilder clientBuilder = HttpClients.custom();
            // Without this the client would not use the TLS settings loaded from the properties.
            clientBuilder.setSSLSocketFactory(sslSocketFactory);
            CloseableHttpClient httpClient = clientBuilder.build();

            // Errors go through DefaultNsxErrorDecoder and headers are logged via SLF4J. Failed
            // requests retry with waits starting at 200 ms and capped at 1 second, for at most 3
            // attempts.
            return new ApiClient().getFeignBuilder()
                    .errorDecoder(new DefaultNsxErrorDecoder())
                    .logger(new Slf4jLogger()).logLevel(Logger.Level.HEADERS)
                    .retryer(new Retryer.Default(200L, TimeUnit.SECONDS.toMillis(1L), 3))
                    .requestInterceptor(new Constants.InternalApp2AppInterceptor())
                    .client(new ApacheHttpClient(httpClient));

        } catch (NoSuchAlgorithmException | KeyManagementException
                | UnrecoverableKeyException | CertificateException | IOException
                | KeyStoreException e) {
            // The caught exception is kept as the cause and its message is reused.
            throw new FeignClientInitException(
                    e.getMessage(),
                    NappCommonErrorCode.FEIGN_CLIENT_INITIALIZATION_EXCEPTION , e);
        }
    }
}
