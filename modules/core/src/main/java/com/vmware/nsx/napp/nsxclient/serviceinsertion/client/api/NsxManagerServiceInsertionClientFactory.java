/*
 * Builds Feign clients for the NSX Manager service insertion REST API, sending HTTPS to a host and
 * port set by Spring properties. getClient formats the base URL and binds the ServiceInsertionApi
 * interface to it. It uses the builder from getBuilder, which holds the SSL client, error decoder,
 * logging, retry and request interceptor settings. Any checked exception raised while loading key
 * or trust material is rethrown as a FeignClientInitException.
 */
package com.vmware.nsx.napp.nsxclient.serviceinsertion.client.api;

import com.vmware.nsx.napp.common.exceptions.FeignClientInitException;
import com.vmware.nsx.napp.common.exceptions.NappCommonErrorCode;
import com.vmware.nsx.napp.nsxclient.feign.Constants;
import com.vmware.nsx.napp.nsxclient.feign.SslStoreUtils;
import com.vmware.nsx.napp.nsxclient.feign.error.DefaultNsxErrorDecoder;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxEgressSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.policy.client.api.ServiceInsertionApi;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Client;
import feign.Feign;
import feign.Logger;
import feign.Retryer;
import feign.slf4j.Slf4jLogger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NsxManagerServiceInsertionClientFactory {

    /**
     * Egress SSL settings that getClient passes to getBuilder; other callers of getBuilder may
     * pass their own properties.
     */
    @Autowired
    private NsxEgressSslSocketFactoryProperties sslSocketFactoryProperties;

    @Value("${restclient.nsxmanager.address:external-nsx-manager}")
    private String serviceName;

    @Value("${restclient.nsxmanager.port:443}")
    private String port;

    /**
     * This function constructs the default instance of NsxManager service Insertion API object.
     *
     * @return An instance of
     *         {@link ServiceInsertionApi} implementation.
     */
    public ServiceInsertionApi getClient() throws FeignClientInitException {
        // The port is kept as a String, so it is inserted into the URL as written, without any
        // numeric check.
        final String url = String.format("https://%s:%s/api/v1", serviceName, port);
        return getBuilder(sslSocketFactoryProperties).target(ServiceInsertionApi.class, url);
    }

    /**
     * Builds a Feign builder that talks over SSL using the given socket factory properties.
     */
    public Feign.Builder getBuilder(NsxSslSocketFactoryProperties sslSocketFactoryProperties)
            throws FeignClientInitException {
        try {
            // Certificates are checked by the SSL socket factory, and the verifier also requires
            // the server's hostname to match its certificate.
            Client sslClient = new Client.Default(SslStoreUtils.createSslSocketFactory(sslSocketFactoryProperties),
                    new DefaultHostnameVerifier());
            // HEADERS logging records request and response lines and headers, but not bodies.
            return new ApiClient().getFeignBuilder().errorDecoder(new DefaultNsxErrorDecoder())
                    .logger(new Slf4jLogger()).logLevel(Logger.Level.HEADERS).retryer(new Retryer.Default())
                    .requestInterceptor(new Constants.InternalApp2AppInterceptor()).client(sslClient);
        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | CertificateException
                | IOException | KeyStoreException e) {
            // The original exception goes in the arguments array, and its message becomes the
            // message of the new exception.
            throw new FeignClientInitException(e.getMessage(),
                    NappCommonErrorCode.FEIGN_CLIENT_INITIALIZATION_EXCEPTION, new Object[]{e});
        }
    }
}
