/*
 * Builds Feign clients for the NSX manager REST API over HTTPS, using an Apache HTTP client whose
 * TLS setup comes from injected socket-factory properties. getClient forms the base URL from two
 * configurable values and passes the egress properties to getBuilder. getBuilder assembles the SSL
 * factory, the HTTP client and the Feign settings. Any key-store, certificate or I/O failure
 * during that build is rethrown as FeignClientInitException with a fixed error code.
 */
package com.vmware.nsx.napp.nsxclient.manager.client.api;

import com.vmware.nsx.napp.common.exceptions.FeignClientInitException;
import com.vmware.nsx.napp.common.exceptions.NappCommonErrorCode;
import com.vmware.nsx.napp.nsxclient.feign.Constants;
import com.vmware.nsx.napp.nsxclient.feign.SslStoreUtils;
import com.vmware.nsx.napp.nsxclient.feign.error.DefaultNsxErrorDecoder;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxEgressSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.policy.client.api.ManagerApi;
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

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NsxMpClientFactory {
    @Autowired
    private NsxEgressSslSocketFactoryProperties sslSocketFactoryProperties;

    /**
     * Host part of the base URL; it falls back to external-nsx-manager when the property is unset.
     */
    @Value("${restclient.nsxmanager.address:external-nsx-manager}")
    private String serviceName;

    /**
     * Kept as a string because it is only formatted into the URL.
     */
    @Value("${restclient.nsxmanager.port:443}")
    private String port;

    public ManagerApi getClient() throws FeignClientInitException {
        String baseUrl = String.format("https://%s:%s/api/v1", serviceName, port);
        return getBuilder(sslSocketFactoryProperties).target(ManagerApi.class, baseUrl);
    }

    /**
     * Takes the properties as a parameter, so the TLS setup can differ from the injected field;
     * each call builds a new SSL factory and HTTP client.
     */
    public Feign.Builder getBuilder(NsxSslSocketFactoryProperties sslSocketFactoryProperties)
            throws FeignClientInitException {
        try {
            SSLConnectionSocketFactory sslSocketFactory =
                    SslStoreUtils.createSslConnectionSocketFactory(sslSocketFactoryProperties);
            HttpClientBuilder clientBuilder = HttpClients.custom();
            clientBuilder.setSSLSocketFactory(sslSocketFactory);
            CloseableHttpClient httpClient = clientBuilder.build();
            // Retryer.Default(200, 1000, 3) waits 200 ms before retrying, backs off to at most
            // 1000 ms, and stops after 3 attempts in total; HEADERS logging records headers but
            // not bodies.
            return new ApiClient().getFeignBuilder()
                    .errorDecoder(new DefaultNsxErrorDecoder())
                    .logger(new Slf4jLogger())
                    .logLevel(feign.Logger.Level.HEADERS)
                    .retryer(new Retryer.Default(200, 1000, 3))
                    .requestInterceptor(new Constants.InternalApp2AppInterceptor())
                    .client(new ApacheHttpClient(httpClient));
        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException
                | CertificateException | IOException | KeyStoreException e) {
            // Keeps the caught exception as the cause and reuses its message.
            throw new FeignClientInitException(e.getMessage(),
                    NappCommonErrorCode.FEIGN_CLIENT_INITIALIZATION_EXCEPTION, e);
        }
    }
}
