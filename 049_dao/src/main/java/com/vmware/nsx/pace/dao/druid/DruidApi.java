/*
 * Talks to a Druid cluster over REST: it reads and writes per-datasource retention rules, lists
 * servers, segment intervals and tasks, and runs SQL queries, mapping the JSON replies into the
 * project's model types. After Spring injects the property values, init builds the coordinator
 * base URL and a RestTemplate with a single Jackson converter; the RestTemplate is plain HTTP or
 * TLS with a client certificate, depending on the configured scheme. Every public call needs init
 * to have run first. Each call appends a configured endpoint to the base URL, except SQL, which
 * posts to its own full router URL. Failures are logged and rethrown as DruidQueryException.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.common.exceptions.DruidQueryException;
import com.vmware.nsx.pace.dao.timeseries.query.SqlQuery;
import com.vmware.nsx.pace.dao.timeseries.query.components.metadata.RetentionRule;
import com.vmware.nsx.pace.dao.timeseries.query.components.metadata.Server;
import com.vmware.nsx.pace.dao.timeseries.query.components.task.TaskInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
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
import java.util.Map;
import java.util.Optional;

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
import org.springframework.web.client.RestTemplate;

@Repository
public class DruidApi {

    Logger logger = LoggerFactory.getLogger(DruidApi.class);

    @Autowired
    private RestTemplateBuilder restTemplateBuilder;

    /**
     * Stays null until init runs, so calling any public method before then fails with a
     * NullPointerException, which the catch blocks turn into DruidQueryException.
     */
    private RestTemplate restTemplate;
    /**
     * Holds scheme, host and port with no trailing slash; the endpoint properties supply the
     * leading slash.
     */
    private String apiUrl;
    /**
     * Shared by all calls and set once in the constructor, but only getRetentionRules and postRule
     * send these headers; the getForObject and postForObject calls rely on the converter instead.
     */
    private HttpHeaders headers = new HttpHeaders();

    @Value("${druid.dao.scheme:http}")
    private String httpScheme;

    @Value("${druid.coordinator.hostname:druid-coordinator}")
    private String hostname;

    @Value("${druid.coordinator.api.port:8281}")
    private String coordinatorPort;

    @Value("${druid.coordinator.ruleEndpoint:/druid/coordinator/v1/rules/}")
    private String ruleEndpoint;

    /**
     * The default value carries its own query string, so nothing else may be appended after it.
     */
    @Value("${druid.coordinator.serverEndpoint:/druid/coordinator/v1/servers?simple}")
    private String serverEndpoint;

    @Value("${druid.coordinator.dataSourceEndpoint:/druid/coordinator/v1/datasources/}")
    private String dataSourceEndpoint;

    /**
     * Placed after the datasource name: datasourceEndpoint + "metrics" + intervalsEndpoint gives
     * the path for the datasource "metrics".
     */
    @Value("${druid.coordinator.intervalsEndpoint:/intervals}")
    private String intervalsEndpoint;

    /**
     * A complete URL that ignores httpScheme, hostname and coordinatorPort, so it must be kept in
     * step with them separately.
     */
    @Value("${druid.router.sql:https://druid-router:8280/druid/v2/sql}")
    private String sqlUrl;

    /**
     * Compared case-sensitively in init, so "HTTP" or any other value picks the TLS branch.
     */
    private static final String HTTP_SCHEME = "http";

    public DruidApi() {
        this.headers.setContentType(MediaType.APPLICATION_JSON);
        this.headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
    }

    // keystore and truststore settings
    @Value("${restclient.ssl.incluster.keystorePath:/home/secureall/secureall/.store/.kafka_internal_keystore}")
    private String keystorePath;

    @Value("${restclient.ssl.incluster.truststorePath:/home/secureall/secureall/.store/.kafka_broker_keystore}")
    private String truststorePath;

    @Value("${restclient.ssl.incluster.keystoreType:PKCS12}")
    private String keystoreType;

    @Value("${restclient.ssl.incluster.truststoreType:PKCS12}")
    private String truststoreType;

    @Value("${restclient.ssl.incluster.keystorePassword:replaceme_after_generation}")
    private String keystorePassword;

    @Value("${restclient.ssl.incluster.truststorePassword:replaceme_after_generation}")
    private String truststorePassword;

    @Value("${restclient.ssl.incluster.sslKeymanagerFactoryAlgorithm:SunX509}")
    private String kmfAlgorithm;

    @Value("${restclient.ssl.incluster.sslTrustManagerFactoryAlgorithm:SunX509}")
    private String tmfAlgorithm;

    @PostConstruct
    public void init() {
        // Must come first because getHttpScheme may replace a blank scheme with "http" before the
        // branch below reads it.
        this.apiUrl = this.buildApiUrl();

        if (this.getHttpScheme().equals(HTTP_SCHEME)) {
            this.restTemplate = restTemplateBuilder
                    .errorHandler(new DruidRestResponseErrorHandler())
                    .build();
        } else {
            // The builder calls this supplier when it creates the request factory, so a missing or
            // unreadable store surfaces there as DruidQueryException.
            this.restTemplate = restTemplateBuilder
                    .requestFactory(() -> new HttpComponentsClientHttpRequestFactory(createSSLClient()))
                    .errorHandler(new DruidRestResponseErrorHandler())
                    .build();
        }

        // Replaces every default converter, so even the String[] interval replies are parsed by
        // this Jackson mapper.
        this.restTemplate.setMessageConverters(Collections.singletonList(getMessageConverter()));
    }

    private HttpClient createSSLClient() {
        KeyStore truststore;
        try {
            truststore = loadStore(truststorePath, truststoreType, truststorePassword);

            // Initialize the TrustManagerFactory with the truststore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(truststore);

            KeyStore keystore = loadStore(keystorePath, keystoreType, keystorePassword);

            // Initialize the KeyManagerFactory with the keystore
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
            kmf.init(keystore, keystorePassword.toCharArray());

            // The client certificate key is read with the keystore password as its key password.
            // Passing a null trust strategy means peers are checked against the truststore's
            // certificates in the usual way.
            final SSLContext sslContext = SSLContextBuilder.create()
                    .loadKeyMaterial(keystore, keystorePassword.toCharArray())
                    .loadTrustMaterial(truststore, null)
                    .build();

            HttpClient client = HttpClients.custom()
                    .setSSLContext(sslContext)
                    .build();

            return client;
        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException
                | CertificateException | IOException | KeyStoreException e) {
            logger.error("Error creating ssl http client: {}", e);
            // Turns the checked key and certificate exceptions into the unchecked DAO exception.
            throw new DruidQueryException("Druid API SSL Client Exception", e);
        }
    }

    private KeyStore loadStore(String path, String type, String password) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(type);
        // With a null password the store still loads, but its integrity is not checked.
        char[] passwordChars = password != null ? password.toCharArray() : null;
        // try-with-resources closes the file even when load fails; a missing path throws an
        // IOException subtype.
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            ks.load(in, passwordChars);
        }
        return ks;
    }

    private MappingJackson2HttpMessageConverter getMessageConverter() {
        // NON_NULL leaves null fields out of outgoing bodies such as SqlQuery and the rule lists.
        ObjectMapper objMapper = new ObjectMapper()
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Lets a reply holding a single JSON object fill a one-element array, so Server[] or
        // TaskInfo[] still parse when the server does not wrap the object in a list.
        objMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
        msgConverter.setObjectMapper(objMapper);
        return msgConverter;
    }

    public Map<String, List<RetentionRule>> getRetentionRules() {
        try {
            final String url = this.apiUrl + this.ruleEndpoint;
            HttpEntity<String> httpEntity = new HttpEntity<>(this.headers);
            // The anonymous type reference keeps the generic type, so each map value becomes a
            // List of RetentionRule keyed by datasource. A reply with an empty body is returned as
            // null.
            ResponseEntity<Map<String, List<RetentionRule>>> responseEntity = this.restTemplate.exchange(url, HttpMethod.GET, httpEntity, new ParameterizedTypeReference<Map<String, List<RetentionRule>>>() {
            });
            return responseEntity.getBody();
        } catch (Exception ex) {
            // For HTTP error statuses the server's response body explains more than the exception
            // message does.
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            // The original exception is not attached as the cause, so the log line above is the
            // only record of the detail.
            throw new DruidQueryException("Druid Query Get Retention Rules Exception");
        }
    }

    public List<Server> getServers() {
        try {
            final String url = this.apiUrl + this.serverEndpoint;
            // A null body becomes an empty list. Arrays.asList returns a fixed-size list, so
            // callers cannot add to it.
            Server[] servers = Optional.ofNullable(this.restTemplate.getForObject(url, Server[].class)).orElse(new Server[]{});
            return Arrays.asList(servers);
        } catch (Exception ex) {
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Get Servers Exception");
        }
    }

    public List<String> getSegmentIntervals(String datasource) {
        try {
            // The datasource name is inserted as given, with no URL encoding.
            final String url = this.apiUrl + this.dataSourceEndpoint + datasource + this.intervalsEndpoint;
            String[] intervals = Optional.ofNullable(this.restTemplate.getForObject(url, String[].class)).orElse(new String[]{});
            return Arrays.asList(intervals);
        } catch (Exception ex) {
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Segment Intervals Exception");
        }
    }

    public <T> List<T> getDruidSQLResult(SqlQuery sql, Class<T> type) {
        try {
            final String url = this.sqlUrl;

            // Derives the array class from an empty instance: for type Server it yields
            // Server[].class, which Jackson needs to deserialize a JSON array.
            Class<T[]> arrayClass = (Class<T[]>) Array.newInstance(type, 0).getClass();
            // A null reply falls back to a zero-length array of the same type, giving an empty
            // list.
            T[] result = Optional.ofNullable(this.restTemplate.postForObject(url, sql, arrayClass)).orElse((T[]) Array.newInstance(type, 0));

            return Arrays.asList(result);
        } catch (Exception ex) {
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid SQL Query Exception");
        }
    }

    /**
     * Sends the complete rule list for one datasource to the rule endpoint plus its name. The
     * reply is parsed as a rule list and then discarded.
     */
    public void postRule(final List<RetentionRule> rules, final String datasource) {
        try {
            final String url = this.apiUrl + this.ruleEndpoint + datasource;
            HttpEntity<List<RetentionRule>> httpEntity = new HttpEntity<>(rules, this.headers);
            this.restTemplate.exchange(url, HttpMethod.POST, httpEntity, new ParameterizedTypeReference<List<RetentionRule>>() {
            });
        } catch (Exception ex) {
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Post Retention Rules Exception");
        }
    }

    public List<TaskInfo> getTasks(final String interval) {
        try {
            // The task path is fixed here rather than configurable, and the interval is
            // concatenated into the query parameter without encoding.
            final String url = this.apiUrl + "/druid/indexer/v1/tasks?createdTimeInterval=" + interval;
            TaskInfo[] taskInfos = Optional.ofNullable(this.restTemplate.getForObject(url, TaskInfo[].class)).orElse(new TaskInfo[]{});
            return Arrays.asList(taskInfos);
        } catch (Exception ex) {
            final String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Get Tasks Exception");
        }
    }

    /**
     * Lazily replaces a null or empty scheme with "http" and stores it back, so later reads see
     * the same value.
     */
    String getHttpScheme() {
        if (this.httpScheme == null || this.httpScheme.length() == 0) {
            this.httpScheme = HTTP_SCHEME;
        }
        return this.httpScheme;
    }

    /**
     * Joins scheme, "://", host, ":" and port. For example, scheme "https", host "coord" and port
     * "9000" give the base URL for host coord on port 9000 over https.
     */
    String buildApiUrl() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getHttpScheme())
                .append("://")
                .append(this.hostname)
                .append(":")
                .append(this.coordinatorPort);

        return sb.toString();
    }
}
