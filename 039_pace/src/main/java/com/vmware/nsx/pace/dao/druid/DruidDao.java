/*
 * Sends JSON queries to a Druid broker and maps the JSON replies into typed result lists. After
 * Spring injects its dependencies, init builds the query and readiness URLs and one RestTemplate
 * that uses a single Jackson converter and the Druid error handler, adding a client-certificate
 * SSL client when the scheme is not http. The generic query methods build a runtime
 * List-of-wrapper type for the caller's class and go through the private query helper, which fills
 * a missing query context, POSTs to queryUrl with the shared JSON headers and turns REST failures
 * into DruidQueryException. Every query method needs init to have run first.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.common.exceptions.DruidQueryException;
import com.vmware.nsx.pace.dao.druid.utils.LoggingUtil;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesResult;
import com.vmware.nsx.pace.dao.timeseries.query.BaseDruidQuery;
import com.vmware.nsx.pace.dao.timeseries.query.BaseTimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.SearchQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SearchResult;
import com.vmware.nsx.pace.dao.timeseries.query.SelectQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.QueryDataSource;
import com.vmware.nsx.pace.dao.timeseries.utils.TimeSeriesQueryUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.NonNull;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Repository;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * This class sends requests to Druid broker node.
 * Note : SelectQuery is deprecated and we recommend using other ones.
 */
@Repository
public class DruidDao implements TimeSeriesDao {
   Logger                        logger                       = LoggerFactory.getLogger(DruidDao.class);

   /**
    * Supplies the hostname, API port and query endpoint that init joins into both URLs, so it must
    * be injected before init runs.
    */
   @Autowired
   private TimeseriesDbProperties druidProps;

   @Autowired
   private RestTemplateBuilder    restTemplateBuilder;

   /**
    * Built once in init and shared by every request; it stays null until init has run.
    */
   private RestTemplate           restTemplate;
   /**
    * Target of every POST in this class, including the row-count and time-boundary requests that
    * skip the query helper.
    */
   private String                 queryUrl;
   private String                 queryServiceHealthUrl;
   /**
    * Final and filled only in the constructor; each request entity reuses this one instance for
    * its JSON content type and Accept header.
    */
   private final HttpHeaders      headers;

   /**
    * Compared case-sensitively with "http" in init, so any other value, including "HTTP" or
    * "https", selects the SSL client path.
    */
   @Value("${druid.dao.scheme:http}")
   private String                 httpScheme;

   private static final String    HTTP_SCHEME                  = "http";
   /**
    * Label handed to LoggingUtil when a serialized query is logged.
    */
   private static final String    QUERY_CONTEXT                = "DruidDao";

   private static final String    HTTPS_SCHEME                 = "https";

   /**
    * Read from disk by loadStore only when the SSL client is built; it holds the client key
    * material sent to the broker.
    */
   @Value("${restclient.ssl.incluster.keystorePath:/home/secureall/secureall/.store/.kafka_internal_keystore}")
   private String keystorePath;
   /**
    * Holds the certificates the SSL client accepts from the broker.
    */
   @Value("${restclient.ssl.incluster.truststorePath:/home/secureall/secureall/.store/.kafka_broker_keystore}")
   private String truststorePath;

   @Value("${restclient.ssl.incluster.keystoreType:PKCS12}")
   private String keystoreType;

   @Value("${restclient.ssl.incluster.truststoreType:PKCS12}")
   private String truststoreType;

   /**
    * Used twice: to open the keystore file and to unlock the private keys inside it, so both must
    * share this password.
    */
   @Value("${restclient.ssl.incluster.keystorePassword:replaceme_after_generation}")
   private String keystorePassword;

   @Value("${restclient.ssl.incluster.truststorePassword:replaceme_after_generation}")
   private String truststorePassword;

   /**
    * Key and trust manager algorithms must name algorithms the running JVM's providers offer, or
    * getInstance fails and the SSL client is not built.
    */
   @Value("${restclient.ssl.incluster.sslKeymanagerFactoryAlgorithm:SunX509}")
   private String kmfAlgorithm;

   @Value("${restclient.ssl.incluster.sslTrustManagerFactoryAlgorithm:SunX509}")
   private String tmfAlgorithm;

   /**
    * Plain mapper with default settings, used only to log the row-count request at debug level; it
    * does not drop null fields like the converter's mapper does.
    */
   ObjectMapper mapper = new ObjectMapper();

   /**
    * Headers are set here rather than in init because the field is final and has no injected
    * inputs.
    */
   public DruidDao() {
      headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
   }

   /**
    * Need to build the completeUrl after the whole container is loaded so that injected
    * attributes are available (inject annotations in setter are done at the end)
    * Spring calls init method after all dependencies injection.
    */
   @PostConstruct
   public void init() {
      // URLs are built before the template so both use the scheme that getHttpScheme has already
      // defaulted.
      queryUrl = buildQueryUrl();
      queryServiceHealthUrl = buildQueryServiceReadinessUrl();
      if (getHttpScheme().equals(HTTP_SCHEME)) {
         restTemplate = restTemplateBuilder
                  .errorHandler(new DruidRestResponseErrorHandler())
                  .build();
      } else {
         // The SSL client is created inside the request-factory supplier, so store loading happens
         // when the builder asks for the factory; a DruidQueryException from createSSLClient stops
         // the template from being built.
         restTemplate = restTemplateBuilder
                  .requestFactory(() -> new HttpComponentsClientHttpRequestFactory(createSSLClient()))
                  .errorHandler(new DruidRestResponseErrorHandler())
                  .build();
      }
      // Replaces all default converters, so request bodies are written and replies read only
      // through the mapper from getMessageConverter.
      restTemplate.setMessageConverters(Collections.singletonList(getMessageConverter()));
   }

   /**
    * Loads the truststore and keystore, then builds an SSLContext with the keystore's keys and a
    * null trust strategy, so server certificates are checked against the truststore alone. Every
    * checked failure, such as a missing store file or a wrong password, is logged and rethrown as
    * an unchecked DruidQueryException.
    */
   private HttpClient createSSLClient() {
      try {
         KeyStore truststore = loadStore(truststorePath, truststoreType, truststorePassword);
         TrustManagerFactory tmf =
               TrustManagerFactory.getInstance(tmfAlgorithm);
         tmf.init(truststore);
         KeyStore keystore  = loadStore(keystorePath, keystoreType, keystorePassword);
         KeyManagerFactory kmf = KeyManagerFactory
                  .getInstance(kmfAlgorithm);
         kmf.init(keystore, keystorePassword.toCharArray());
         SSLContext sslContext
                  = SSLContextBuilder
                  .create()
                  .loadKeyMaterial(keystore, keystorePassword.toCharArray())
                  .loadTrustMaterial(truststore, null)
                  .build();
         HttpClient client = HttpClients.custom()
                  .setSSLContext(sslContext)
                  .build();
         return client;
      } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | CertificateException
            | IOException | KeyStoreException e) {
         logger.error("Error creating ssl http client: {}", e);
         throw new DruidQueryException("Druid SSL Client Exception", e);
      }
   }

   /**
    * A null password becomes a null char array, which KeyStore.load accepts by skipping the
    * integrity check. The try-with-resources closes the file stream even when load throws, and a
    * missing file surfaces as an IOException to the caller.
    */
   private KeyStore loadStore(String path, String type, String password) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
      KeyStore ks = KeyStore.getInstance(type);
      char[]  passwordChars = password != null ? password.toCharArray() : null;

      try (InputStream in = Files.newInputStream(Paths.get(path))) {
         ks.load(in, passwordChars);
      }
      return ks;
   }

   @Override
   public String toString() {
      // Lists the properties, builder, template, query URL and headers; the store paths and
      // passwords are not included.
      return new StringBuilder()
               .append("DruidDao{")
               .append("druidProps=").append(druidProps)
               .append(", restTemplateBuilder=").append(restTemplateBuilder)
               .append(", restTemplate=").append(restTemplate)
               .append(", queryUrl='").append(queryUrl).append('\'')
               .append(", headers=").append(headers).append('}')
               .toString();
   }

   /**
    * NON_NULL keeps null query fields out of the JSON sent to Druid, and
    * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone JSON object bind to a List target as a one-element
    * list.
    */
   private MappingJackson2HttpMessageConverter getMessageConverter() {
      ObjectMapper objMapper = new ObjectMapper()
               .setSerializationInclusion(JsonInclude.Include.NON_NULL);
      objMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
      MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
      msgConverter.setObjectMapper(objMapper);
      return msgConverter;
   }

   /**
    * Returns true only for status 200, so a 204 gives false. Any exception also gives false,
    * including those the error handler throws for 4xx and 5xx replies.
    */
   public boolean isQueryServiceReady() {
      ResponseEntity<String> responseEntity;
      try {
         responseEntity = restTemplate.getForEntity(queryServiceHealthUrl, String.class);
      } catch (Exception e) {
         logger.warn("Service {} not ready: {}", queryUrl, e.getMessage());
         return false;
      }
      return Integer.valueOf(200).equals(responseEntity.getStatusCode().value());
   }

   private <T> T query(BaseDruidQuery timeSeriesQuery, ParameterizedTypeReference<T> responseType) throws Exception {
      // A context is only added when none is set; its label comes from the runtime class of the
      // type-reference object, not from T, or is "Empty_Response_Type" when no type is given.
      if (timeSeriesQuery != null && timeSeriesQuery.getQueryContext() == null) {
         timeSeriesQuery.setQueryContext(TimeSeriesQueryUtil.buildQueryContext(responseType != null ?  responseType.getClass().getSimpleName() : "Empty_Response_Type"));
      }
      LoggingUtil.logSerializedQuery(timeSeriesQuery, QUERY_CONTEXT);
      HttpEntity<BaseDruidQuery> requestEntity = new HttpEntity<>(timeSeriesQuery, headers);
      try {
         Long queryStartTime = System.currentTimeMillis();
         // The error handler runs inside exchange, so any 4xx or 5xx reply throws before a body is
         // returned.
         ResponseEntity<T> responseEntity =
                  restTemplate.exchange(queryUrl, HttpMethod.POST, requestEntity, responseType);
         if (responseEntity == null) {
            return null;
         }
         Long queryEndTime = System.currentTimeMillis();
         // The context is non-null here for any non-null query because the check above filled it;
         // time is measured and logged only for successful calls.
         logger.trace("[Metrics] Query Id {} took {} milliseconds", timeSeriesQuery != null ? timeSeriesQuery.getQueryContext().getQueryId() : null, queryEndTime - queryStartTime);
         return responseEntity.getBody();
      } catch (RestClientException ex) {
         String errorMessage = ex instanceof HttpStatusCodeException
               ? ((HttpStatusCodeException) ex).getResponseBodyAsString()
               : ex.getMessage();
         logger.error("Error while executing query {}", errorMessage);
         throw new DruidQueryException("Druid Query Exception");
      }
   }

   /**
    * Pretty-prints a query without null fields; it returns an empty string when serialization
    * fails.
    */
   String prettyQueryString(BaseTimeSeriesQuery query) {
      try {
         return new ObjectMapper()
               .setSerializationInclusion(JsonInclude.Include.NON_NULL)
               .writerWithDefaultPrettyPrinter()
               .writeValueAsString(query);
      } catch (JsonProcessingException e) {
         logger.error(e.getMessage());
         return "";
      }
   }

   /**
    * Generics are erased, so the type captured by the anonymous reference still holds the type
    * variable T. getType rebuilds it as List of SelectResult of the caller's class, so Jackson can
    * bind each event to that class.
    */
   @Override
   @Deprecated
   public <T> List<SelectResult<T>> selectQuery(@NonNull SelectQuery selectQuery, @NonNull Class<T> responseType)
         throws Exception {
      return query(selectQuery, new ParameterizedTypeReference<List<SelectResult<T>>>() {
         @Override
         public Type getType() {
            Type type = super.getType();
            // Example: responseType Foo.class gives List<SelectResult<Foo>>; a captured type that
            // is not parameterized is returned as it is.
            if (type instanceof ParameterizedType) {
               Type[] responseWrapperActualTypes = {responseType};
               final ParameterizedTypeImpl impl = ParameterizedTypeImpl.make(SelectResult.class,
                     responseWrapperActualTypes, null);
               return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            } else {
               return type;
            }
         }
      });
   }

   /**
    * NOTE: This function sends a POST request to Druid server.
    */
   public List<TimeSeriesRowCountResult> getTimeSeriesRowCount(TimeSeriesRowCountQuery query) {
      // Unlike the query helper, this path sets no query context and logs no timing. A null
      // response becomes an empty list.
      HttpEntity<TimeSeriesRowCountQuery> requestEntity = new HttpEntity<>(query, headers);
      try {
         if (logger.isDebugEnabled()) {
            // A serialization failure while logging is caught below and aborts the request as a
            // DruidQueryException, even though nothing was sent.
            logger.debug(mapper.writeValueAsString(requestEntity));
         }
         ResponseEntity<List<TimeSeriesRowCountResult>> responseEntity =
               restTemplate.exchange(queryUrl, HttpMethod.POST, requestEntity,
                     new ParameterizedTypeReference<List<TimeSeriesRowCountResult>>() {});
         if (responseEntity == null) {
            return Collections.emptyList();
         }
         return responseEntity.getBody();
      } catch (RestClientException | JsonProcessingException ex) {
         String errorMessage = ex instanceof HttpStatusCodeException
               ? ((HttpStatusCodeException) ex).getResponseBodyAsString()
               : ex.getMessage();
         logger.error("Error while executing query: {}", errorMessage);
         throw new DruidQueryException("Druid Query Exception");
      }
   }

   /**
    * Same runtime type rebuilding as selectQuery, here producing List of TimeSeriesResult of the
    * caller's class.
    */
   @Override
   public <T> List<TimeSeriesResult<T>> timeSeriesQuery(@NonNull TimeSeriesQuery timeSeriesQuery,
                                                        @NonNull Class<T> responseType)
         throws Exception {
      return query(timeSeriesQuery, new ParameterizedTypeReference<List<TimeSeriesResult<T>>>() {
         @Override
         public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
               final ParameterizedTypeImpl impl = ParameterizedTypeImpl.make(TimeSeriesResult.class,
                    new Type[]{responseType}, null);
               return ParameterizedTypeImpl.make(List.class, new Type[]{impl}, null);
            } else {
               return type;
            }
         }
      });
   }

   /**
    * Same runtime type rebuilding as selectQuery, producing List of ScanResult of the caller's
    * class.
    */
   @Override
   public <T> List<ScanResult<T>> scanQuery(@NonNull ScanQuery scanQuery, @NonNull Class<T> responseType)
         throws Exception {
      return query(scanQuery, new ParameterizedTypeReference<List<ScanResult<T>>>() {
         @Override
         public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
               final ParameterizedTypeImpl impl = ParameterizedTypeImpl.make(ScanResult.class,
                     new Type[] {responseType}, null);
               return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            } else {
               return type;
            }
         }
      });
   }

   /**
    * Same runtime type rebuilding as selectQuery, producing List of GroupByResult of the caller's
    * class; getCount also relies on this method.
    */
   @Override
   public <T> List<GroupByResult<T>> groupByQuery(@NonNull GroupByQuery groupByQuery, @NonNull Class<T> responseType)
         throws Exception {
      return query(groupByQuery, new ParameterizedTypeReference<List<GroupByResult<T>>>() {
         @Override
         public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
               Type[] responseWrapperActualTypes = {responseType};
               final ParameterizedTypeImpl impl = ParameterizedTypeImpl.make(GroupByResult.class,
                     responseWrapperActualTypes, null);
               return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            } else {
               return type;
            }
         }
      });
   }

   /**
    * Binding target for the count query's event: the field name rows matches the aggregator name
    * set in getCountQuery, so renaming either one leaves rows at 0.
    */
   public static class Count {
      int rows;

      public int getRows() {
         return rows;
      }

      public void setRows(int rows) {
         this.rows = rows;
      }
   }

   /**
    * Utility function to get count back from druid
    * 
    * @throws Exception
    */
   @Override
   public int getCount(@NonNull GroupByQuery groupByQuery) throws Exception {
      // count query, remove dimensions from list
      GroupByQuery nestedCountQuery = getCountQuery(groupByQuery);

      // The nested query is sent through the normal group-by path, so its failures raise the same
      // exceptions as any group-by query.
      List<GroupByResult<Count>> countResult = groupByQuery(nestedCountQuery, Count.class);

      // No result rows means nothing was counted, so 0 is returned instead of reading a missing
      // first element.
      if (countResult.size() == 0) {
         return 0;
      }

      // Only the first result row is read.
      return countResult.get(0).getEvent().getRows();
   }

   /**
    * Same runtime type rebuilding as selectQuery, producing List of SearchResult of the caller's
    * class.
    */
   @Override
   public <T> List<SearchResult<T>> searchQuery(@NonNull SearchQuery searchQuery, @NonNull Class<T> responseType)
         throws Exception {
      return query(searchQuery, new ParameterizedTypeReference<List<SearchResult<T>>>() {
         @Override
         public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
               Type[] responseWrapperActualTypes = { responseType };
               final ParameterizedTypeImpl impl = ParameterizedTypeImpl.make(SearchResult.class,
                     responseWrapperActualTypes, null);
               return ParameterizedTypeImpl.make(List.class, new Type[] { impl }, null);
            } else {
               return type;
            }
         }
      });
   }

   @Override
   public List<TimeBoundaryResult> timeBoundaryQuery(@NonNull TimeBoundaryQuery query) {
      // Like the row-count path, this skips the query helper, so no query context or timing is
      // added. A null response becomes an empty list.
      HttpEntity<TimeBoundaryQuery> requestEntity = new HttpEntity<>(query, headers);
      try {
         ResponseEntity<List<TimeBoundaryResult>> responseEntity =
                 restTemplate.exchange(queryUrl, HttpMethod.POST, requestEntity,
                         new ParameterizedTypeReference<List<TimeBoundaryResult>>() {
                         });
         if (responseEntity == null) {
            return Collections.emptyList();
         }
         return responseEntity.getBody();
      } catch (RestClientException ex) {
         String errorMessage = ex instanceof HttpStatusCodeException
                 ? ((HttpStatusCodeException) ex).getResponseBodyAsString()
                 : ex.getMessage();
         logger.error("Error while executing query: {}", errorMessage);
         throw new DruidQueryException("Druid Query Exception");
      }
   }

   /**
    * Wraps the caller's query as a subquery data source and runs an outer query with no dimensions
    * and one count aggregator named rows. The outer query keeps the inner query's granularity and
    * intervals. Example: an inner group-by yielding 3 groups under granularity all returns one row
    * with rows 3.
    */
   private static GroupByQuery getCountQuery(@NonNull GroupByQuery query) {
      return GroupByQuery.newBuilder().withGranularity(query.getGranularity())
               .withDimensions(null).withIntervals(query.getIntervals())
               .withDataSource(QueryDataSource.newBuilder().withQuery(query).build())
               .withAggregations(Arrays.<AbstractAggregator>asList(
                        CountAggregator.newBuilder().withName("rows").build()))
               .build();
   }

   /**
    * Null or empty becomes "http" and is written back to the field, so later calls see the same
    * value.
    */
   String getHttpScheme() {
      if (httpScheme == null || httpScheme.length() == 0) {
         httpScheme = HTTP_SCHEME;
      }
      return httpScheme;
   }

   private String buildQueryUrl() {
      StringBuilder sb = new StringBuilder();
      sb.append(getHttpScheme()).append("://").append(druidProps.getHostname())
            .append(":").append(druidProps.getApi().getPort())
            .append(druidProps.getApi().getQuery().getEndpoint());

      return sb.toString();
   }

   /**
    * Uses the same scheme, host and port as the query URL but a fixed broker readiness path
    * instead of the configured endpoint.
    */
   private String buildQueryServiceReadinessUrl() {
      StringBuilder sb = new StringBuilder();
      return sb.append(getHttpScheme()).append("://").append(druidProps.getHostname())
            .append(":").append(druidProps.getApi().getPort())
            .append("/druid/broker/v1/readiness").toString();
   }
}
