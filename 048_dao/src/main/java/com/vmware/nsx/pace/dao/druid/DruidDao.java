/*
 * Sends JSON time-series queries over HTTP or HTTPS to one query endpoint and maps the JSON
 * replies onto generic result lists. The constructor fixes the JSON request headers. init, run
 * once after injection, builds the endpoint URL from the scheme and the injected host properties
 * and creates the shared RestTemplate, adding a client-certificate TLS client when the scheme is
 * not plain http. Most typed query methods check the concrete query class and then hand the
 * private query helper a type reference whose element type is rebuilt at runtime; that helper
 * stamps a query context, posts the query and returns the body. 4xx and 5xx replies are turned
 * into exceptions by DruidRestResponseErrorHandler before any body is decoded.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.common.exceptions.DruidQueryException;
import com.vmware.nsx.pace.dao.druid.utils.LoggingUtil;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.BaseDruidQuery;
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
 * A single bean shares restTemplate, queryUrl and headers across all calls; restTemplate and
 * queryUrl stay null until init has run.
 */
@Repository
public class DruidDao implements TimeSeriesDao {

    Logger logger = LoggerFactory.getLogger( DruidDao.class );

    @Autowired
    private TimeseriesDbProperties druidProps;

    @Autowired
    private RestTemplateBuilder restTemplateBuilder;

    /**
     * Built once in init and carries the error handler and the single JSON converter, so every
     * request goes through both.
     */
    private RestTemplate restTemplate;

    private String queryUrl;

    /**
     * JSON content-type and accept headers, set in the constructor and reused for every request.
     */
    private HttpHeaders headers;

    /**
     * Any value other than exactly "http" (case-sensitive) selects the TLS branch in init; an
     * empty value falls back to http through getHttpScheme.
     */
    @Value( "${druid.dao.scheme:http}" )
    private String httpScheme;

    private static final String HTTP_SCHEME  = "http";
    private static final String QUERY_CONTEXT = "DruidDao";
    private static final String HTTPS_SCHEME = "https";    
    /**
     * Store holding this client's own key and certificate for the TLS branch; it is read from the
     * file system when the TLS request factory is created.
     */
    @Value( "${kafka.sslKeystoreLocation:/home/secureall/secureall/.store/.kafka_internal_keystore}" )
    private String keystorePath;
    /**
     * Store of certificates used to verify the server in the TLS branch.
     */
    @Value( "${kafka.sslTruststoreLocation:/home/secureall/secureall/.store/.kafka_broker_keystore}" )
    private String truststorePath;
    @Value( "${kafka.sslKeystoreType:JKS}" )
    private String keystoreType;

    @Value( "${kafka.sslTruststoreType:JKS}" )
    private String truststoreType;
    /**
     * Used both to open the keystore file and to unlock its private key, so the file and the key
     * must share this one password.
     */
    @Value( "${kafka.sslKeystorePassword:replaceme_after_generation}" )
    private String keystorePassword;
    @Value( "${kafka.sslTruststorePassword:replaceme_after_generation}" )
    private String truststorePassword;
    /**
     * Algorithm names passed to the key manager and trust manager factories in createSSLClient.
     */
    @Value( "${kafka.sslKeymanagerFactoryAlgorithm:SunX509}" )
    private String kmfAlgorithm;

    @Value( "${kafka.sslTrustManagerFactoryAlgorithm:SunX509}" )
    private String tmfAlgorithm;
    /**
     * Plain mapper used only to log row-count requests at debug level; replies are decoded by the
     * separate mapper from getMessageConverter.
     */
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Runs before injection, so it only sets the headers; everything that needs properties waits
     * for init.
     */
    public DruidDao() {
        headers = new HttpHeaders();
        headers.setContentType( MediaType.APPLICATION_JSON );
        headers.setAccept( Arrays.asList( MediaType.APPLICATION_JSON ) );
    }

    /**
     * Must run before any query method because it sets queryUrl and restTemplate. Each builder
     * call returns a new builder, so the two branches differ only in the request factory.
     */
    @PostConstruct
    public void init() {
        this.queryUrl = buildQueryUrl();
        // Exact, case-sensitive match: "HTTP" and "https" both take the TLS branch.
        if( getHttpScheme().equals( HTTP_SCHEME ) ) {
            this.restTemplate = this.restTemplateBuilder
                    .errorHandler( new DruidRestResponseErrorHandler() )
                    .build();
        } else {
            // configure SSL connections
            this.restTemplate = this.restTemplateBuilder
                    .requestFactory( () -> {
                        // Wraps an Apache HttpClient that presents the keystore's key and checks
                        // the server against the truststore.
                        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(
                                createSSLClient() );
                        return requestFactory;
                    } )
                    .errorHandler( new DruidRestResponseErrorHandler() )
                    .build();
        }
        // Replaces every default converter, so bodies are written and read only as JSON through
        // the mapper built below.
        this.restTemplate.setMessageConverters( Collections.singletonList( getMessageConverter() ) );
    }

    /**
     * Loads the truststore and the keystore, builds an SSL context from them and wraps it in an
     * HttpClient. Any store, certificate, key or I/O failure is logged and rethrown as an
     * unchecked DruidQueryException.
     */
    private HttpClient createSSLClient() {
        try {
            KeyStore truststore = loadStore( truststorePath, truststoreType, truststorePassword );
            TrustManagerFactory tmf = TrustManagerFactory.getInstance( tmfAlgorithm );
            tmf.init( truststore );
            KeyStore keystore = loadStore( keystorePath, keystoreType, keystorePassword );
            KeyManagerFactory kmf = KeyManagerFactory.getInstance( kmfAlgorithm );
            kmf.init( keystore, keystorePassword.toCharArray() );
            SSLContext sslContext = SSLContextBuilder
                    .create()
                    .loadKeyMaterial( keystore, keystorePassword.toCharArray() )
                    .loadTrustMaterial( truststore, null )
                    .build();
            HttpClient client = HttpClients.custom()
                    .setSSLContext( sslContext )
                    .build();
            return client;
        } catch( NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | CertificateException
                | IOException | KeyStoreException e ) {
            logger.error( "Error creating ssl http client: {}", e );
            throw new DruidQueryException( "Druid SSL Client Exception", e );
        }
    }

    /**
     * Loads the file at path as a store of the given type and closes the stream even when loading
     * fails; a missing file surfaces as an IOException.
     */
    private KeyStore loadStore( String path, String type, String password )
            throws KeyStoreException, IOException, CertificateException,
            NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance( type );
        // A null password is passed through as null instead of failing on toCharArray.
        char[] passwordChars = password != null ? password.toCharArray() : null;
        try( InputStream in = Files.newInputStream( Paths.get( path ) ) ) {
            ks.load( in, passwordChars );
        }
        return ks;
    }

    @Override
    public String toString() {
        return "DruidDao{" + "druidProps=" + druidProps + ", restTemplateBuilder=" + restTemplateBuilder
                + ", restTemplate=" + restTemplate + ", queryUrl='" + queryUrl + '\'' + ", headers=" + headers + '}';
    }

    /**
     * Builds the only converter the template uses: null fields are left out when queries are
     * written, so unset query options are not sent.
     */
    private MappingJackson2HttpMessageConverter getMessageConverter() {
        ObjectMapper objMapper = new ObjectMapper()
                .setSerializationInclusion( JsonInclude.Include.NON_NULL );

        // Accept single values in responses where arrays are expected
        objMapper.configure( DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true );

        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
        msgConverter.setObjectMapper( objMapper );
        return msgConverter;
    }

    /**
     * Shared path for the typed queries: it fills in a query context if none is set, logs the
     * serialized query, posts it with the JSON headers and returns the decoded body. A 4xx/5xx
     * reply or a transport failure that reaches the catch as RestClientException becomes
     * DruidQueryException; exceptions of other types thrown by the error handler pass through
     * unchanged.
     */
    private <T> T query( BaseDruidQuery timeSeriesQuery, ParameterizedTypeReference<T> responseType ) throws Exception {
        // set query context for queries only
        if( timeSeriesQuery != null && timeSeriesQuery.getQueryContext() == null ) {
            // The context is built from the simple class name of the type reference object, or
            // from a fixed label when there is none; a context the caller already set is kept.
            timeSeriesQuery.setQueryContext(
                    TimeSeriesQueryUtil.buildQueryContext( responseType != null ? responseType.getClass().getSimpleName()
                            : "Empty_Response_Type" ) );
        }
        LoggingUtil.logSerializedQuery( timeSeriesQuery, QUERY_CONTEXT );
        HttpEntity<BaseDruidQuery> requestEntity =
                new HttpEntity<BaseDruidQuery>( timeSeriesQuery, headers );
        try {
            Long queryStartTime = System.currentTimeMillis();
            ResponseEntity<T> responseEntity = this.restTemplate.exchange( this.queryUrl, HttpMethod.POST,
                    requestEntity, responseType );
            // This only guards a null exchange result; a reply with no body still returns null
            // through getBody.
            if( responseEntity == null ) {
                return null;
            }
            Long queryEndTime = System.currentTimeMillis();
            // Timing covers only exchanges that succeed, for example a start of 1000 and an end of
            // 1250 logs 250 milliseconds.
            logger.trace( "[Metrics] Query Id {} took {} milliseconds",
                    timeSeriesQuery != null ? timeSeriesQuery.getQueryContext().getQueryId() : null,
                    queryEndTime - queryStartTime );
            return responseEntity.getBody();
        } catch( RestClientException ex ) {
            // For status errors the server's response body is logged, otherwise the exception
            // message.
            String errorMessage = ex instanceof HttpStatusCodeException
                    ? ( ( HttpStatusCodeException ) ex ).getResponseBodyAsString()
                    : ex.getMessage();
            logger.error( "Error while executing query {}", errorMessage );
            throw new DruidQueryException( "Druid Query Exception" );
        }
    }

    /**
     * Pretty-prints a query as JSON without null fields; when serialization fails it logs the
     * error and returns an empty string.
     */
    String prettyQueryString( TimeSeriesQuery query ) {
        try {
            return new ObjectMapper().setSerializationInclusion( JsonInclude.Include.NON_NULL ).writerWithDefaultPrettyPrinter().writeValueAsString( query );
        } catch( JsonProcessingException e ) {
            logger.error( e.getMessage() );
        }
        return "";
    }

    /**
     * Rejects anything that is not a SelectQuery, then decodes the reply as a list of SelectResult
     * of the given class.
     */
    @Override
    @Deprecated
    public <T> List<SelectResult<T>> selectQuery( TimeSeriesQuery selectQuery, Class<T> responseType )
            throws Exception {
        // select query returns JSON body that matches to List of SelectResult<T>
        if( ! ( selectQuery instanceof SelectQuery ) ) {
            throw new IllegalArgumentException( "Invalid query type: " + selectQuery );
        }

        return query( selectQuery, new ParameterizedTypeReference<List<SelectResult<T>>>() {
            @Override
            public Type getType() {
                // Because T is erased, super.getType() holds only a type variable. This rebuilds
                // the type with the runtime class: responseType Foo.class gives
                // List<SelectResult<Foo>>, so Jackson can build Foo events.
                Type type = super.getType();
                if( type instanceof ParameterizedType ) {
                    Type[] responseWrapperActualTypes = { responseType };
                    ParameterizedTypeImpl impl = ParameterizedTypeImpl.make( SelectResult.class,
                            responseWrapperActualTypes, null );
                    return ParameterizedTypeImpl.make( List.class, new Type[] { impl }, null );
                }
                return type;
            }
        } );
    }

    /**
     * Posts the row-count query directly, without the context stamping and timing done by query. A
     * null exchange result gives an empty list, and a status, transport or logging serialization
     * error becomes DruidQueryException.
     */
    public  List<TimeSeriesRowCountResult> getTimeSeriesRowCount(TimeSeriesRowCountQuery query) {
        HttpEntity<TimeSeriesRowCountQuery> requestEntity =
                new HttpEntity<>( query, headers );
        try {
            // Serializes the whole request entity, headers included, only when debug logging is
            // on; if that serialization fails, the call is aborted.
            if (logger.isDebugEnabled()) {
                logger.debug(mapper.writeValueAsString(requestEntity));
            }
            ResponseEntity<List<TimeSeriesRowCountResult>> responseEntity = this.restTemplate
                    .exchange( this.queryUrl, HttpMethod.POST, requestEntity,
                    new ParameterizedTypeReference<List<TimeSeriesRowCountResult>>() {});
            if( responseEntity == null ) {
                return Collections.emptyList();
            }
            return responseEntity.getBody();
        } catch( RestClientException | JsonProcessingException ex ) {
            String errorMessage = ex instanceof HttpStatusCodeException
                    ? ( ( HttpStatusCodeException ) ex ).getResponseBodyAsString()
                    : ex.getMessage();
            logger.error( "Error while executing query: {}", errorMessage );
            throw new DruidQueryException( "Druid Query Exception" );
        }
    }


    /**
     * Rejects anything that is not a ScanQuery, then decodes the reply as a list of ScanResult of
     * the given class.
     */
    @Override
    public <T> List<ScanResult<T>> scanQuery( TimeSeriesQuery scanQuery, Class<T> responseType )
            throws Exception {

        // scan query returns JSON body that matches to List of ScanResult<T>
        if( ! ( scanQuery instanceof ScanQuery ) ) {
            throw new IllegalArgumentException( "Invalid query type: " + scanQuery );
        }

        return query( scanQuery, new ParameterizedTypeReference<List<ScanResult<T>>>() {
            @Override
            public Type getType() {
                Type type = super.getType();
                // Rebuilds the erased element type as ScanResult of responseType, the same way
                // selectQuery does.
                if( type instanceof ParameterizedType ) {
                    ParameterizedTypeImpl impl = ParameterizedTypeImpl.make( ScanResult.class, new Type[] {responseType}, null );
                    return ParameterizedTypeImpl.make( List.class, new Type[] { impl }, null );
                }
                return type;
            }
        } );
    }

    /**
     * Rejects anything that is not a GroupByQuery, then decodes the reply as a list of
     * GroupByResult of the given class; getCount also runs through here.
     */
    @Override
    public <T> List<GroupByResult<T>> groupByQuery( TimeSeriesQuery groupByQuery, Class<T> responseType )
            throws Exception {
        // group by query returns JSON body that matches to List of GroupByResult<T>
        if( ! ( groupByQuery instanceof GroupByQuery ) ) {
            throw new IllegalArgumentException( "Invalid query type: " + groupByQuery );
        }
        return query( groupByQuery, new ParameterizedTypeReference<List<GroupByResult<T>>>() {
            @Override
            public Type getType() {
                Type type = super.getType();
                // Rebuilds the erased element type as GroupByResult of responseType, the same way
                // selectQuery does.
                if( type instanceof ParameterizedType ) {
                    Type[] responseWrapperActualTypes = { responseType };
                    ParameterizedTypeImpl impl = ParameterizedTypeImpl.make( GroupByResult.class,
                            responseWrapperActualTypes, null );
                    return ParameterizedTypeImpl.make( List.class, new Type[] { impl }, null );
                }
                return type;
            }
        } );
    }

    /**
     * Event shape of the nested count query's reply: the single value produced by the aggregator
     * named "rows".
     */
    static public class Count {
        int rows;

        public int getRows() {
            return rows;
        }

        public void setRows( int rows ) {
            this.rows = rows;
        }
    }

    /**
     * Runs the query built by getCountQuery as a groupBy and reads rows from the first result row
     * only; an empty reply gives 0.
     */
    @Override
    public int getCount( GroupByQuery groupByQuery ) throws Exception {
        // counts the rows of the given query by wrapping it in a nested count query
        GroupByQuery nestedCountQuery = getCountQuery( groupByQuery );
        List<GroupByResult<Count>> countResult = groupByQuery( nestedCountQuery, Count.class );

        if( countResult.size() == 0 ) {
            return 0;
        }

        return countResult.get( 0 ).getEvent().getRows();
    }

    /**
     * Rejects anything that is not a SearchQuery, then decodes the reply as a list of SearchResult
     * of the given class, with the element type rebuilt as in selectQuery.
     */
    @Override
    public <T> List<SearchResult<T>> searchQuery( TimeSeriesQuery searchQuery, Class<T> responseType )
            throws Exception {
        // search query returns JSON body that matches to List of SearchResult<T>

        if( ! ( searchQuery instanceof SearchQuery ) ) {
            throw new IllegalArgumentException( "Invalid query type: " + searchQuery );
        }

        return query( searchQuery, new ParameterizedTypeReference<List<SearchResult<T>>>() {
            @Override
            public Type getType() {
                Type type = super.getType();
                if( type instanceof ParameterizedType ) {
                    Type[] responseWrapperActualTypes = { responseType };
                    ParameterizedTypeImpl impl = ParameterizedTypeImpl.make( SearchResult.class,
                            responseWrapperActualTypes, null );
                    return ParameterizedTypeImpl.make( List.class, new Type[] { impl }, null );
                }
                return type;
            }
        } );
    }

    /**
     * Posts directly, like getTimeSeriesRowCount: there is no context stamping, a null exchange
     * result gives an empty list and a status or transport error becomes DruidQueryException.
     */
    @Override
    public List<TimeBoundaryResult> timeBoundaryQuery( TimeBoundaryQuery query ) {
        HttpEntity<TimeBoundaryQuery> requestEntity =
                new HttpEntity<TimeBoundaryQuery>( query, headers );
        try {
            ResponseEntity<List<TimeBoundaryResult>> responseEntity = this.restTemplate
                    .exchange( this.queryUrl, HttpMethod.POST, requestEntity,
                            new ParameterizedTypeReference<List<TimeBoundaryResult>>() {} );
            if( responseEntity == null ) {
                return Collections.emptyList();
            }
            return responseEntity.getBody();
        } catch( RestClientException ex ) {
            String errorMessage = ex instanceof HttpStatusCodeException
                    ? ( ( HttpStatusCodeException ) ex ).getResponseBodyAsString()
                    : ex.getMessage();
            logger.error( "Error while executing query: {}", errorMessage );
            throw new DruidQueryException( "Druid Query Exception" );
        }
    }

    /**
     * Builds an outer groupBy that reads the given query as its data source, with no dimensions,
     * the same granularity and intervals, and one count aggregator named "rows", which Count.rows
     * is filled from.
     */
    private static GroupByQuery getCountQuery( GroupByQuery query ) {
        // groupBy over the given query as data source, with a single "rows" count aggregation
        return GroupByQuery.newBuilder()
                .withGranularity( query.getGranularity() )
                .withDimensions(null)
                .withIntervals( query.getIntervals() )
                .withDataSource(
                        QueryDataSource.newBuilder()
                                .withQuery( query )
                                .build()
                ).withAggregations(
                        Arrays.asList(
                                CountAggregator.newBuilder()
                                        .withName( "rows" )
                                        .build()
                        )
                ).build();

    }

    /**
     * A null or empty scheme falls back to http and is stored, so init and buildQueryUrl see the
     * same value.
     */
    String getHttpScheme() {
        if( this.httpScheme == null || this.httpScheme.length() == 0 ) {
            this.httpScheme = HTTP_SCHEME;
        }
        return this.httpScheme;
    }

    String buildQueryUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append( getHttpScheme() )
                .append( "://" )
                .append( this.druidProps.getHostname() )
                .append( ":" )
                .append( this.druidProps.getApi().getPort() )
                .append( this.druidProps.getApi().getQuery().getEndpoint() );
        return sb.toString();
    }

}
