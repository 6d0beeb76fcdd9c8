/*
 * Sends JSON query objects over HTTP or HTTPS to a query broker and turns its JSON replies into
 * typed result lists. After injection, init builds the query and readiness URLs from the
 * configured host, port and endpoint, then creates one shared RestTemplate (plain, or with a
 * mutual-TLS client built from key and trust stores) whose only converter is a lenient Jackson
 * mapper. Most typed query methods hand their request to the private query helper with a type
 * reference whose getType is rebuilt at runtime, so the caller's element class reaches the JSON
 * reader. Counts wrap a caller's query as a nested data source under a count aggregation, and
 * transport or HTTP failures become a timeout exception or a general query exception.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.DruidQueryException;
import com.vmware.nsx.pace.common.exceptions.QueryTimeOutException;
import com.vmware.nsx.pace.dao.druid.utils.LoggingUtil;
import com.vmware.nsx.pace.dao.timeseries.DruidConstant;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.BaseDruidQuery;
import com.vmware.nsx.pace.dao.timeseries.query.BaseTimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.SearchQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SearchResult;
import com.vmware.nsx.pace.dao.timeseries.query.SegmentMetadataQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesRowCountResult;
import com.vmware.nsx.pace.dao.timeseries.query.TopNQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TopNResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.QueryDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;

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
import java.util.regex.Pattern;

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

@Repository
public class DruidDao implements TimeSeriesDao {

  Logger logger = LoggerFactory.getLogger(DruidDao.class);

  /**
   * Supplies the hostname, API port and query endpoint that init joins into URLs, so it must be
   * injected before init runs.
   */
  @Autowired private TimeseriesDbProperties druidProps;
  @Autowired private RestTemplateBuilder restTemplateBuilder;
  @Autowired private QueryContextCreator queryContextCreator;

  /**
   * Null until init runs; every request method depends on it.
   */
  private RestTemplate restTemplate;
  private String queryUrl;
  private String queryServiceHealthUrl;
  /**
   * Set once in the constructor and shared by every request, so both the request body and the
   * expected reply are declared as JSON.
   */
  private final HttpHeaders headers;
  /**
   * Any value other than exactly "http" selects the TLS client branch in init; getHttpScheme turns
   * a null or empty value into "http".
   */
  @Value("${druid.dao.scheme:http}")
  private String httpScheme;

  private static final String HTTP_SCHEME = "http";
  /**
   * Label handed to LoggingUtil.logSerializedQuery for each query sent through the query helper.
   */
  private static final String QUERY_CONTEXT = "DruidDao";

  private static final String HTTPS_SCHEME = "https";
  /**
   * Phrase searched for, case-insensitively, in error text to tell a truncated reply from other
   * query failures.
   */
  private static final String ERROR_EXTRACTING_RESPONSE = "Error while extracting response";

  /**
   * Key and trust store settings are read only when init takes the TLS branch.
   */
  @Value(
      "${restclient.ssl.incluster.keystorePath:/home/secureall/secureall/.store/.kafka_internal_keystore}")
  private String keystorePath;

  @Value(
      "${restclient.ssl.incluster.truststorePath:/home/secureall/secureall/.store/.kafka_broker_keystore}")
  private String truststorePath;

  @Value("${restclient.ssl.incluster.keystoreType:PKCS12}")
  private String keystoreType;

  @Value("${restclient.ssl.incluster.truststoreType:PKCS12}")
  private String truststoreType;

  /**
   * Used both to open the keystore file and to unlock its private keys.
   */
  @Value("${restclient.ssl.incluster.keystorePassword:replaceme_after_generation}")
  private String keystorePassword;

  @Value("${restclient.ssl.incluster.truststorePassword:replaceme_after_generation}")
  private String truststorePassword;

  @Value("${restclient.ssl.incluster.sslKeymanagerFactoryAlgorithm:SunX509}")
  private String kmfAlgorithm;

  @Value("${restclient.ssl.incluster.sslTrustManagerFactoryAlgorithm:SunX509}")
  private String tmfAlgorithm;

  /**
   * Plain mapper used only for debug logging in getTimeSeriesRowCount; unlike the converter's
   * mapper, it keeps null fields.
   */
  ObjectMapper mapper = new ObjectMapper();

  /**
   * The constructor runs before field injection, which is fine here because the headers need no
   * injected values.
   */
  public DruidDao() {
    headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
  }

  /**
   * Runs once after injection because the URLs need druidProps and the template needs the injected
   * builder.
   */
  @PostConstruct
  public void init() {
    queryUrl = buildQueryUrl();
    queryServiceHealthUrl = buildQueryServiceReadinessUrl();
    // Exact, case-sensitive comparison: a configured value of "HTTP" does not match and takes the
    // TLS branch.
    if (getHttpScheme().equals(HTTP_SCHEME)) {
      this.restTemplate =
          restTemplateBuilder.errorHandler(new DruidRestResponseErrorHandler()).build();
    } else {
      // Store loading or key errors inside createSSLClient surface as DruidQueryException during
      // startup rather than on the first query.
      this.restTemplate =
          restTemplateBuilder
              .requestFactory(() -> new HttpComponentsClientHttpRequestFactory(createSSLClient()))
              .errorHandler(new DruidRestResponseErrorHandler())
              .build();
    }
    // Replaces the builder's default converters, so every request and response body goes through
    // the mapper from getMessageConverter.
    restTemplate.setMessageConverters(Collections.singletonList(getMessageConverter()));
  }

  /**
   * Builds an HttpClient whose SSL context presents the keystore's keys and checks the server
   * against the truststore; any loading or crypto failure is logged and rethrown as the unchecked
   * DruidQueryException.
   */
  private HttpClient createSSLClient() {
    try {
      // Load the truststore
      KeyStore truststore = loadStore(truststorePath, truststoreType, truststorePassword);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      tmf.init(truststore);
      // Load the keystore
      KeyStore keystore = loadStore(keystorePath, keystoreType, keystorePassword);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
      kmf.init(keystore, keystorePassword.toCharArray());
      // A null trust strategy leaves the normal certificate checks in place, trusting the entries
      // loaded from the truststore.
      SSLContext sslContext =
          SSLContextBuilder.create()
              .loadKeyMaterial(keystore, keystorePassword.toCharArray())
              .loadTrustMaterial(truststore, null)
              .build();
      return HttpClients.custom().setSSLContext(sslContext).build();
    } catch (NoSuchAlgorithmException
        | KeyManagementException
        | UnrecoverableKeyException
        | CertificateException
        | IOException
        | KeyStoreException e) {
      logger.error("Error creating ssl http client: {}", e);
      throw new DruidQueryException("Druid SSL Client Exception", e);
    }
  }

  /**
   * Reads a store of the given type from a file path; a missing file throws an IOException, and
   * the stream is closed even when loading fails.
   */
  private KeyStore loadStore(String path, String type, String password)
      throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
    KeyStore ks = KeyStore.getInstance(type);
    // A null password becomes a null char array, which KeyStore.load accepts by skipping the
    // integrity check.
    char[] passwordChars = password != null ? password.toCharArray() : null;
    try (InputStream in = Files.newInputStream(Paths.get(path))) {
      ks.load(in, passwordChars);
    }
    return ks;
  }

  @Override
  public String toString() {
    // Lists the collaborators, template, query URL and headers; none of the store paths or
    // passwords are included.
    return "DruidDao{"
        + "druidProps="
        + druidProps
        + ", restTemplateBuilder="
        + restTemplateBuilder
        + ", restTemplate="
        + restTemplate
        + ", queryUrl='"
        + queryUrl
        + '\''
        + ", headers="
        + headers
        + '}';
  }

  /**
   * Get message converter.
   *
   * <p>Configure the message converter of the Jackson HTTP object mapper:
   *
   * <ul>
   *   <li>Don't include nulls.
   *   <li>Accept a single object where an array is expected.
   * </ul>
   *
   * @return message converter.
   */
  private MappingJackson2HttpMessageConverter getMessageConverter() {
    // NON_NULL drops unset query fields from the serialized request instead of sending them as
    // JSON nulls.
    final ObjectMapper objMapper =
        new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    objMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    final MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
    msgConverter.setObjectMapper(objMapper);
    return msgConverter;
  }

  /**
   * Issues a GET to the readiness URL; the service counts as ready only when the call returns
   * without an exception and the status is exactly 200.
   */
  public boolean isQueryServiceReady() {
    ResponseEntity<Boolean> responseEntity;
    try {
      responseEntity = restTemplate.getForEntity(queryServiceHealthUrl, Boolean.class);

    } catch (Exception e) {
      // Any failure reaching the service is reported as not ready
      logger.warn("Service {} not ready: {}", queryUrl, e.getMessage());
      return false;
    }
    // The int status is boxed and compared with 200, so a 204 reply reports not ready.
    return Integer.valueOf(200).equals(responseEntity.getStatusCode().value());
  }

  /**
   * Shared path for the typed queries: fills a missing query context, logs the query, POSTs it to
   * queryUrl with the shared JSON headers, times the call and returns the deserialized body;
   * RestClientException is mapped, and other exceptions propagate unchanged.
   */
  private <T> T query(BaseDruidQuery timeSeriesQuery, ParameterizedTypeReference<T> responseType)
      throws Exception {
    // A context the caller already set is kept; only a null context is replaced with a fresh one
    // from queryContextCreator.
    if (timeSeriesQuery != null && timeSeriesQuery.getQueryContext() == null) {
      timeSeriesQuery.setQueryContext(queryContextCreator.createQueryContext());
    }
    LoggingUtil.logSerializedQuery(timeSeriesQuery, QUERY_CONTEXT);
    HttpEntity<BaseDruidQuery> requestEntity = new HttpEntity<>(timeSeriesQuery, headers);
    try {
      // Timing covers only the HTTP exchange and deserialization, not the logging above.
      Long queryStartTime = System.currentTimeMillis();
      ResponseEntity<T> responseEntity =
          restTemplate.exchange(queryUrl, HttpMethod.POST, requestEntity, responseType);
      // A null response yields null for the caller, unlike getTimeSeriesRowCount and
      // timeBoundaryQuery, which return an empty list.
      if (responseEntity == null) {
        return null;
      }
      Long queryEndTime = System.currentTimeMillis();
      // The ternary only guards a null query; for a non-null query the context was filled above.
      logger.trace(
          "[Metrics] Query Id {} took {} milliseconds",
          timeSeriesQuery != null ? timeSeriesQuery.getQueryContext().getQueryId() : null,
          queryEndTime - queryStartTime);
      // The body can itself be null when the reply has no content.
      return responseEntity.getBody();
    } catch (RestClientException ex) {
      throw transformQueryException(ex);
    }
  }

  /**
   * Returns the query as indented JSON without null fields; a serialization failure is logged and
   * an empty string is returned instead.
   */
  String prettyQueryString(BaseTimeSeriesQuery query) {
    try {
      return new ObjectMapper()
          .setSerializationInclusion(JsonInclude.Include.NON_NULL)
          .writerWithDefaultPrettyPrinter()
          .writeValueAsString(query);
    } catch (JsonProcessingException e) {
      logger.error(e.getMessage());
    }
    return "";
  }

  /**
   * The anonymous type reference's captured type still holds the type variable T, which Jackson
   * cannot resolve; getType swaps in a type built from responseType, so with Foo.class the reply
   * is read as List<SelectResult<Foo>>.
   */
  @Override
  @Deprecated
  public <T> List<SelectResult<T>> selectQuery(
      @NonNull final SelectQuery selectQuery, @NonNull final Class<T> responseType)
      throws Exception {
    return query(
        selectQuery,
        new ParameterizedTypeReference<List<SelectResult<T>>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            // The anonymous subclass names List<...>, so this branch is taken; the fallback
            // returns the captured type unchanged.
            if (type instanceof ParameterizedType) {
              Type[] responseWrapperActualTypes = {responseType};
              // make takes the raw class, its type arguments and a null owner, since these classes
              // are top-level.
              ParameterizedTypeImpl impl =
                  ParameterizedTypeImpl.make(SelectResult.class, responseWrapperActualTypes, null);
              return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            }
            return type;
          }
        });
  }

  /**
   * Posts directly without filling a query context or timing the call; a null response gives an
   * empty list, and a JSON logging failure is mapped like a transport error.
   */
  public List<TimeSeriesRowCountResult> getTimeSeriesRowCount(TimeSeriesRowCountQuery query) {
    HttpEntity<TimeSeriesRowCountQuery> requestEntity = new HttpEntity<>(query, headers);
    try {
      if (logger.isDebugEnabled()) {
        // Serializes the whole HttpEntity, headers included, and does so only when debug logging
        // is on.
        logger.debug(mapper.writeValueAsString(requestEntity));
      }
      ResponseEntity<List<TimeSeriesRowCountResult>> responseEntity =
          restTemplate.exchange(
              queryUrl,
              HttpMethod.POST,
              requestEntity,
              new ParameterizedTypeReference<List<TimeSeriesRowCountResult>>() {});

      if (responseEntity == null) {
        return Collections.emptyList();
      }
      return responseEntity.getBody();
    } catch (RestClientException | JsonProcessingException ex) {
      throw transformQueryException(ex);
    }
  }

  /**
   * Same runtime type rebuild as selectQuery: with Foo.class the reply is read as
   * List<ScanResult<Foo>>.
   */
  @Override
  public <T> List<ScanResult<T>> scanQuery(
      @NonNull ScanQuery scanQuery, @NonNull Class<T> responseType) throws Exception {
    return query(
        scanQuery,
        new ParameterizedTypeReference<List<ScanResult<T>>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
              ParameterizedTypeImpl impl =
                  ParameterizedTypeImpl.make(ScanResult.class, new Type[] {responseType}, null);
              return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            }
            return type;
          }
        });
  }

  /**
   * No wrapper class here: the caller's class becomes the list element directly, so Meta.class
   * gives List<Meta>.
   */
  @Override
  public <T> List<T> segmentMetadataQuery(
      @NonNull SegmentMetadataQuery segmentMetadataQuery, @NonNull Class<T> responseType)
      throws Exception {
    return query(
        segmentMetadataQuery,
        new ParameterizedTypeReference<List<T>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
              Type[] responseWrapperActualTypes = {responseType};
              return ParameterizedTypeImpl.make(List.class, responseWrapperActualTypes, null);
            }
            return type;
          }
        });
  }

  /**
   * Rebuilds the reply type as List<GroupByResult<responseType>>, so each event binds to the
   * caller's class.
   */
  @Override
  public <T> List<GroupByResult<T>> groupByQuery(
      @NonNull final GroupByQuery groupByQuery, @NonNull final Class<T> responseType)
      throws Exception {
    return query(
        groupByQuery,
        new ParameterizedTypeReference<List<GroupByResult<T>>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
              Type[] responseWrapperActualTypes = {responseType};
              ParameterizedTypeImpl impl =
                  ParameterizedTypeImpl.make(GroupByResult.class, responseWrapperActualTypes, null);
              return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            }
            return type;
          }
        });
  }

  /**
   * Rebuilds the reply type as List<TimeSeriesResult<responseType>>; getCount(ScanQuery) relies on
   * this with Count.
   */
  @Override
  public <T> List<TimeSeriesResult<T>> timeSeriesQuery(
      @NonNull final TimeSeriesQuery timeSeriesQuery, @NonNull final Class<T> responseType)
      throws Exception {
    return query(
        timeSeriesQuery,
        new ParameterizedTypeReference<List<TimeSeriesResult<T>>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
              ParameterizedTypeImpl impl =
                  ParameterizedTypeImpl.make(
                      TimeSeriesResult.class, new Type[] {responseType}, null);
              return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            }
            return type;
          }
        });
  }

  @Override
  public <T> List<TopNResult<T>> topNQuery(TopNQuery topNQuery, Class<T> responseType)
      throws Exception {
    return query(
        topNQuery,
        new ParameterizedTypeReference<List<TopNResult<T>>>() {
          @Override
          public Type getType() {
            Type type = super.getType();
            if (type instanceof ParameterizedType) {
              ParameterizedTypeImpl impl =
                  ParameterizedTypeImpl.make(TopNResult.class, new Type[] {responseType}, null);
              return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
            }
            return type;
          }
        });
  }

  /**
   * Target for the count aggregation's output: the aggregator is named "rows", so Jackson binds
   * that JSON field through setRows.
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
   * Wraps the query as a nested data source, counts its rows with an outer group-by, and returns
   * the count from the first result row, or 0 when there are none.
   */
  @Override
  public int getCount(@NonNull GroupByQuery groupByQuery) throws Exception {
    GroupByQuery nestedCountQuery = getCountQuery(groupByQuery);
    List<GroupByResult<Count>> countResult = groupByQuery(nestedCountQuery, Count.class);
    if (countResult.size() == 0) {
      return 0;
    }
    // The outer query has no dimensions and keeps the inner granularity, so each time bucket gives
    // one row; only the first bucket's count is read.
    return countResult.get(0).getEvent().getRows();
  }

  /**
   * Counts a scan's rows with an all-time timeseries over it: a scan yielding 120 rows comes back
   * as one result with rows = 120, which is returned; an empty reply gives 0.
   */
  @Override
  public int getCount(@NonNull ScanQuery scanQuery) throws Exception {
    TimeSeriesQuery timeSeriesQuery = getCountQuery(scanQuery);
    List<TimeSeriesResult<Count>> countResult =
        timeSeriesQuery(timeSeriesQuery, DruidDao.Count.class);
    if (countResult.size() == 0) {
      return 0;
    }
    return countResult.get(0).getResult().getRows();
  }

  /**
   * Throws NullPointerException naming the null parameter before any request is built, then reads
   * the reply as List<SearchResult<responseType>>.
   */
  @Override
  public <T> List<SearchResult<T>> searchQuery(
      @NonNull final SearchQuery searchQuery, @NonNull final Class<T> responseType)
      throws Exception {
    if (searchQuery == null) {
      throw new NullPointerException("searchQuery is marked non-null but is null");
    } else if (responseType == null) {
      throw new NullPointerException("responseType is marked non-null but is null");
    } else {
      return this.query(
          searchQuery,
          new ParameterizedTypeReference<List<SearchResult<T>>>() {
            @Override
            public Type getType() {
              Type type = super.getType();
              if (type instanceof ParameterizedType) {
                Type[] responseWrapperActualTypes = new Type[] {responseType};
                ParameterizedTypeImpl impl =
                    ParameterizedTypeImpl.make(SearchResult.class, responseWrapperActualTypes, null);
                return ParameterizedTypeImpl.make(List.class, new Type[] {impl}, null);
              }
              return type;
            }
          });
    }
  }

  /**
   * Fixed result type, so no runtime type rebuild is needed; the query context is not filled here,
   * and a null response gives an empty list.
   */
  @Override
  public List<TimeBoundaryResult> timeBoundaryQuery(@NonNull TimeBoundaryQuery query) {
    if (query == null) {
      throw new NullPointerException("query is marked non-null but is null");
    } else {
      HttpEntity<TimeBoundaryQuery> requestEntity = new HttpEntity<>(query, this.headers);

      try {
        ResponseEntity<List<TimeBoundaryResult>> responseEntity =
            this.restTemplate.exchange(
                this.queryUrl,
                HttpMethod.POST,
                requestEntity,
                new ParameterizedTypeReference<List<TimeBoundaryResult>>() {});
        return responseEntity == null
            ? Collections.emptyList()
            : responseEntity.getBody();
      } catch (RestClientException ex) {
        throw this.transformQueryException(ex);
      }
    }
  }

  /**
   * The outer query copies the inner granularity and intervals, drops dimensions and adds one
   * count aggregator named "rows" to match Count, reusing the inner query's context.
   */
  private static GroupByQuery getCountQuery(@NonNull GroupByQuery query) {
    if (query == null) {
      throw new NullPointerException("query is marked non-null but is null");
    } else {
      return GroupByQuery.newBuilder()
          .withGranularity(query.getGranularity())
          .withDimensions(null)
          .withIntervals(query.getIntervals())
          .withDataSource(QueryDataSource.newBuilder().withQuery(query).build())
          .withAggregations(
              Arrays.asList(
                  new AbstractAggregator[] {CountAggregator.newBuilder().withName("rows").build()}))
          .withQueryContext(query.getQueryContext())
          .build();
    }
  }

  /** Counts the rows of the scan query with an all-time timeseries count aggregation. */
  private static TimeSeriesQuery getCountQuery(ScanQuery scanQuery) {
    // The all-time interval with ALL granularity yields a single bucket covering every row the
    // inner scan returns, so one result carries the total.
    QueryDataSource queryDataSource = QueryDataSource.newBuilder().withQuery(scanQuery).build();
    List<Interval> allTimeInterval = Collections.singletonList(DruidConstant.ALL_TIME_INTERVAL);
    SimpleGranularity allTimeGranularity =
        SimpleGranularity.newBuilder().withGranularity(SimpleGranularityType.ALL.getName()).build();

    return TimeSeriesQuery.builder(queryDataSource, allTimeInterval, allTimeGranularity)
        .aggregations(Collections.singletonList(CountAggregator.newBuilder().withName("rows").build()))
        .limit(Integer.MAX_VALUE)
        .queryContext(scanQuery.getQueryContext())
        .build();
  }

  /**
   * A null or empty scheme is replaced by "http" and written back, so later calls and the
   * comparison in init agree.
   */
  String getHttpScheme() {
    if (this.httpScheme == null || this.httpScheme.length() == 0) {
      this.httpScheme = "http";
    }

    return this.httpScheme;
  }

  private String buildQueryUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(getHttpScheme())
        .append("://")
        .append(this.druidProps.getHostname())
        .append(":")
        .append(this.druidProps.getApi().getPort())
        .append(this.druidProps.getApi().getQuery().getEndpoint());
    return sb.toString();
  }

  private String buildQueryServiceHealthUrl() {
    StringBuilder sb = new StringBuilder();
    return sb.append(getHttpScheme())
        .append("://")
        .append(this.druidProps.getHostname())
        .append(":")
        .append(this.druidProps.getApi().getPort())
        .append("/status/health")
        .toString();
  }

  /**
   * Same scheme, host and port as the query URL, with a fixed broker readiness path.
   */
  private String buildQueryServiceReadinessUrl() {
    StringBuilder sb = new StringBuilder();
    return sb.append(getHttpScheme())
        .append("://")
        .append(this.druidProps.getHostname())
        .append(":")
        .append(this.druidProps.getApi().getPort())
        .append("/druid/broker/v1/readiness")
        .toString();
  }

  /**
   * Builds, but does not throw, the exception callers raise: HTTP status errors use the reply body
   * as the message and other errors use getMessage; a message containing the marker phrase maps to
   * QueryTimeOutException, and anything else maps to DruidQueryException.
   */
  private BaseException transformQueryException(Exception ex) {
    final String errorMessage;
    if (ex instanceof HttpStatusCodeException) {
      final HttpStatusCodeException hsc = (HttpStatusCodeException) ex;
      errorMessage = hsc.getResponseBodyAsString();
    } else {
      errorMessage = ex.getMessage();
    }
    logger.error("Error while executing query {}", errorMessage);
    // Pattern.quote makes the phrase literal and the flag ignores case, so "error while EXTRACTING
    // response" also matches, anywhere in the message.
    Pattern pattern = Pattern.compile(Pattern.quote(ERROR_EXTRACTING_RESPONSE), Pattern.CASE_INSENSITIVE);
    // getMessage can return null, which falls through to the general query exception.
    if (errorMessage != null && pattern.matcher(errorMessage).find()) {
      logger.error("Druid query returned truncated response");
      return new QueryTimeOutException("Query timed out");
    }
    return new DruidQueryException("Druid Query Exception");
  }
}
