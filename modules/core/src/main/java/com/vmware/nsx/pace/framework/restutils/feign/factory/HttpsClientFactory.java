/*
 * Builds the common Feign setup for HTTPS clients. Implementations return a typed API client. The
 * default getBuilder puts the following onto ApiClient's builder: TLS from the given properties,
 * the NSX error decoder, SLF4J logging, default retries and the internal header interceptor. The
 * returned builder is not yet bound to a URL or interface, so the caller must still target it.
 */
package com.vmware.nsx.pace.framework.restutils.feign.factory;

import com.vmware.nsx.pace.common.exceptions.FeignClientInitException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.framework.restutils.feign.Constants;
import com.vmware.nsx.napp.nsxclient.feign.SslStoreUtils;
import com.vmware.nsx.napp.nsxclient.feign.error.DefaultNsxErrorDecoder;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxSslSocketFactoryProperties;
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

public interface HttpsClientFactory<T extends ApiClient.Api> {

  public T getClient() throws FeignClientInitException;

  default public Feign.Builder getBuilder(NsxSslSocketFactoryProperties sslSocketFactoryProperties)
      throws FeignClientInitException {
    try {
      // Builds the TLS socket factory from the properties, and Apache's verifier checks each
      // hostname against the server certificate.
      Client client = new Client.Default(SslStoreUtils.createSslSocketFactory(sslSocketFactoryProperties),
          new DefaultHostnameVerifier());

      // HEADERS level logs request and response headers, including the ones the interceptor adds.
      return new ApiClient().getFeignBuilder().errorDecoder(new DefaultNsxErrorDecoder())
          .logger(new Slf4jLogger()).logLevel(Logger.Level.HEADERS).retryer(new Retryer.Default())
          .requestInterceptor(new Constants.InternalApp2AppInterceptor()).client(client);
    } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException
        | CertificateException | IOException | KeyStoreException e) {
      // All six checked TLS and I/O errors become one exception type carrying the init error code,
      // and the cause is kept.
      throw new FeignClientInitException(e.getMessage(),
          PaceErrorCode.FEIGN_CLIENT_INITIALIZATION_EXCEPTION, e);
    }
  }
}
