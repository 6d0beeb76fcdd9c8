/*
 * getRestClient builds the client on its first call under the instance lock and returns that same
 * instance afterwards. Building it decides the credentials and TLS context once from the
 * parameters, and the HTTP client callback applies only the parts that were set. A failure to load
 * the PEM files is logged and raised as SearchException with INITIALIZATION_FAILED. Closing the
 * client is left to the caller.
 */
package com.vmware.nsx.management.search.client;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.OpenSearchClientParams;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.common.SearchUtils;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.opensearch.client.RestClient;
import org.opensearch.client.RestClientBuilder;
import org.opensearch.client.RestHighLevelClient;

/**
 * Holds the REST client for the OpenSearch server named by the given parameters. In a k8s
 * deployment the connection uses TLS with the PEM client certificate, key and CA; otherwise it is
 * plain HTTP. Basic authentication is added when a username is set.
 */
public class OpenSearchClient {
   private static final Logger logger = Logger.getLogger();

   private final OpenSearchClientParams params;
   private RestHighLevelClient restClient;

   public OpenSearchClient(OpenSearchClientParams params) {
      this.params = params;
   }

   /**
    * Synchronized so that concurrent first calls cannot build two clients.
    */
   public synchronized RestHighLevelClient getRestClient() {
      if (restClient == null) {
         restClient = new RestHighLevelClient(createRestClientBuilder());
      }
      return restClient;
   }

   private RestClientBuilder createRestClientBuilder() {
      logger.info("[OpenSearchClient] Creating client with {}", params);
      final BasicCredentialsProvider credentialsProvider;
      // A null or empty username means no credentials provider; the password is passed as given,
      // even when null.
      if (StringUtils.isNotEmpty(params.getOpenSearchServerUsername())) {
         credentialsProvider = new BasicCredentialsProvider();
         credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
               params.getOpenSearchServerUsername(), params.getOpenSearchServerPassword()));
      } else {
         credentialsProvider = null;
      }
      final SSLContext sslContext;
      // TLS depends only on the k8s flag; the URL scheme below then follows from whether an SSL
      // context exists.
      if (params.isK8sDeployment()) {
         try {
            sslContext = SearchUtils.buildSSLContext(SearchUtils.getCert(params.getPemCertPath()),
                  SearchUtils.getCert(params.getPemCaPath()), SearchUtils.readPrivateKey(params.getPemKeyPath()));
         } catch (Exception e) {
            logger.error(ErrorCode.INITIALIZATION_FAILED.getId(), e,
                  "[OpenSearchClient] Could not build the SSL context");
            // Because this throws before restClient is assigned, the field stays null and a later
            // getRestClient call tries again.
            throw new SearchException(ErrorCode.INITIALIZATION_FAILED.getId(), e);
         }
      } else {
         sslContext = null;
      }
      HttpHost host = new HttpHost(params.getOpenSearchServerEndpoint(), params.getOpenSearchServerPort(),
            sslContext != null ? "https" : "http");
      // Leaves the HTTP client's defaults in place for whichever of credentials or TLS is absent.
      return RestClient.builder(host).setHttpClientConfigCallback(httpClientBuilder -> {
         if (credentialsProvider != null) {
            httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
         }
         if (sslContext != null) {
            httpClientBuilder.setSSLContext(sslContext);
         }
         return httpClientBuilder;
      });
   }
}
