/*
 * Calls a Druid cluster over HTTP to read retention rules, server listings, datasource segment
 * intervals and indexer tasks, to post rules and to run SQL, mapping the JSON replies onto typed
 * objects. Spring injects the endpoint and TLS settings, and then init builds the coordinator base
 * URL and a shared RestTemplate. For the http scheme that template is plain; for any other scheme
 * it is backed by a client that uses key and trust material loaded from the configured stores.
 * Every public method needs init to have run first. Coordinator calls append an endpoint path to
 * the base URL, SQL goes to its own full URL, and each call logs a failure and rethrows it as
 * DruidQueryException.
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
     * Built once in init and shared by all calls; it stays null until then.
     */
    private RestTemplate restTemplate;

    private String apiUrl;

    /**
     * Holds the JSON content type and accept headers set in the constructor. Only the
     * exchange-based calls (fetching and posting retention rules) send them.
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

    @Value("${druid.coordinator.serverEndpoint:/druid/coordinator/v1/servers?simple}")
    private String serverEndpoint;

    @Value("${druid.coordinator.dataSourceEndpoint:/druid/coordinator/v1/datasources/}")
    private String dataSourceEndpoint;

    /**
     * Appended after the datasource name, giving for example
     * /druid/coordinator/v1/datasources/ds1/intervals.
     */
    @Value("${druid.coordinator.intervalsEndpoint:/intervals}")
    private String intervalsEndpoint;

    /**
     * A full URL used as it stands; unlike the coordinator calls, it ignores httpScheme, hostname
     * and coordinatorPort.
     */
    @Value("${druid.router.sql:https://druid-router:8280/druid/v2/sql}")
    private String sqlUrl;

    /**
     * Only an exact, case-sensitive match selects the plain client in init; any other value,
     * including "HTTP" in capitals, takes the TLS path.
     */
    private static final String HTTP_SCHEME = "http";

    // in-cluster configuration (https connection)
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


    /**
     * Runs before field injection, so it touches only the headers, which need no configured
     * values.
     */
    public DruidApi() {
        this.headers.setContentType(MediaType.APPLICATION_JSON);
        this.headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
    }

    @PostConstruct
    public void init() {
        // apiUrl must be built here, after the @Value fields are injected; in the constructor they
        // would still be unset.
        this.apiUrl = buildApiUrl();
        if(getHttpScheme().equals(HTTP_SCHEME)) {
            this.restTemplate = restTemplateBuilder.errorHandler(new DruidRestResponseErrorHandler()).build();
        } else {
            // The builder calls this supplier when it creates the request factory, so a failure to
            // load the stores is raised as DruidQueryException while the template is built.
            this.restTemplate = restTemplateBuilder
                .requestFactory(() -> new HttpComponentsClientHttpRequestFactory(createSSLClient()))
                .errorHandler(new DruidRestResponseErrorHandler())
                .build();
        }
        // Replaces all default converters with this one Jackson converter, so every request and
        // response body, including plain string arrays, goes through the mapper built below.
        this.restTemplate.setMessageConverters(Collections.singletonList(getMessageConverter()));
    }

    /**
     * Loads the trust store and the key store from disk and builds an SSLContext that presents the
     * key store's key and trusts the certificates in the trust store. It returns an Apache client
     * that uses this context. Checked exceptions are logged and rethrown as the unchecked
     * DruidQueryException.
     */
    private HttpClient createSSLClient() {
        try {

            KeyStore truststore;
            KeyStore keystore;
            SSLContext sslContext;
            // Create a truststore from file
            truststore = loadStore(truststorePath, truststoreType, truststorePassword);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(truststore);

            // Create a keystore from file
            keystore = loadStore(keystorePath, keystoreType, keystorePassword);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
            kmf.init(keystore, keystorePassword.toCharArray());

            // The key store password also serves as the key password, so the private key entry
            // must be protected by the same password.
            sslContext = SSLContextBuilder
                    .create()
                    .loadKeyMaterial(keystore, keystorePassword.toCharArray())
                    .loadTrustMaterial(truststore, null)
                    .build();

            HttpClient client = HttpClients.custom()
                    .setSSLContext(sslContext)
                    .build();

            return client;
        }catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | CertificateException | IOException | KeyStoreException e) {
            logger.error("Error creating ssl http client: {}", e);
            throw new DruidQueryException("Druid API SSL Client Exception", e);
        }
    }

    /**
     * Opens the file at path, loads it as a store of the given type, and closes the stream even if
     * loading fails. A null password becomes a null char array, which KeyStore.load accepts, and
     * the integrity check is then skipped.
     */
    private KeyStore loadStore(String path, String type, String password) throws KeyStoreException,
            IOException, CertificateException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(type);
        char[] passwordChars = password != null ? password.toCharArray(): null;
        try(InputStream in = Files.newInputStream(Paths.get(path))){
            ks.load(in, passwordChars);
        }
        return ks;
    }

    /**
     * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone JSON value bind to an array target, so a reply
     * holding one object instead of a list still gives a one-element result. NON_NULL keeps null
     * fields out of request bodies.
     */
    private MappingJackson2HttpMessageConverter getMessageConverter() {
        ObjectMapper objMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
        msgConverter.setObjectMapper(objMapper);
        return msgConverter;
    }

    /**
     * Reads the rules endpoint with no datasource suffix and returns the reply as a map from each
     * key to its rule list. Unlike the list methods, an empty body returns null rather than an
     * empty result.
     */
    public Map<String, List<RetentionRule>> getRetentionRules() {
        try {
            String url = this.apiUrl + this.ruleEndpoint;
            HttpEntity<String> httpEntity = new HttpEntity<>(this.headers);

            ResponseEntity<Map<String, List<RetentionRule>>> responseEntity = this.restTemplate.exchange(url,
                    HttpMethod.GET, httpEntity, new ParameterizedTypeReference<Map<String, List<RetentionRule>>>() {
                    });

            return responseEntity.getBody();

        } catch (Exception ex) {
            // Catching Exception covers transport and parsing errors as well as HTTP ones; only an
            // HttpStatusCodeException carries a response body to log.
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Get Retention Rules Exception");
        }
    }

    /**
     * A null body becomes an empty array. Arrays.asList returns a fixed-size list backed by the
     * array, so callers cannot add or remove entries; the same holds for the other list methods.
     */
    public List<Server> getServers() {
        try {
            String url = this.apiUrl + this.serverEndpoint;

            final Server[] results = Optional
                    .ofNullable(this.restTemplate.getForObject(url, Server[].class))
                    .orElse(new Server[0]);

            return Arrays.asList(results);

        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Get Servers Exception");
        }
    }

    /**
     * datasource is concatenated into the path as given. For example, ds1 gives apiUrl plus
     * /druid/coordinator/v1/datasources/ds1/intervals with the default endpoints, and the reply is
     * read as a JSON array of strings.
     */
    public List<String> getSegmentIntervals(String datasource) {
        try {
            String url = this.apiUrl + this.dataSourceEndpoint + datasource + this.intervalsEndpoint;

            final String[] results = Optional
                    .ofNullable(this.restTemplate.getForObject(url, String[].class))
                    .orElse(new String[0]);

            return Arrays.asList(results);

        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Segment Intervals Exception");
        }
    }

    /**
     * Posts the query object as the JSON body to sqlUrl and binds each element of the returned
     * array to type.
     */
    public <T> List<T> getDruidSQLResult(SqlQuery sql, Class<T> type) {
        try {
            String url = this.sqlUrl;

            // T is erased at runtime, so an empty array of type is created only to obtain its T[]
            // class, which Jackson needs to build elements of the right type; for Foo this gives
            // Foo[].class.
            final Class<T[]> arrayClass = (Class<T[]>) Array.newInstance(type, 0).getClass();


            final T[] results = Optional
                    .ofNullable(this.restTemplate.postForObject(url, sql, arrayClass))
                    .orElse((T[]) Array.newInstance(type, 0));

            return Arrays.asList(results);

        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid SQL Query Exception");
        }
    }

    /**
     * Posts the rule list as JSON to the rules endpoint with the datasource name appended; the
     * reply is read as a rule list and then discarded.
     */
    public void postRule(List<RetentionRule> rules, String datasource) {
        try {
            String url = this.apiUrl + this.ruleEndpoint + datasource;
            HttpEntity<List<RetentionRule>> httpEntity = new HttpEntity<>(rules, this.headers);
            this.restTemplate.exchange(url, HttpMethod.POST, httpEntity, new ParameterizedTypeReference<List<RetentionRule>>() {
            });
        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Post Retention Rules Exception");
        }
    }


    /**
     * The tasks path is fixed rather than configurable and goes to the coordinator host and port
     * in apiUrl; interval is added to the query string exactly as given.
     */
    public List<TaskInfo> getTasks(String interval) {
        try {
            String url = this.apiUrl + "/druid/indexer/v1/tasks?createdTimeInterval=" + interval;

            final TaskInfo[] results = Optional
                    .ofNullable(this.restTemplate.getForObject(url, TaskInfo[].class))
                    .orElse(new TaskInfo[0]);

            return Arrays.asList(results);

        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ?
                    ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Get Tasks Exception");
        }
    }

    /**
     * A null or empty scheme is replaced by http and stored back into the field, so later calls
     * and init see the same value.
     */
    String getHttpScheme() {
        // falls back to http when no scheme was injected
        if(this.httpScheme == null || this.httpScheme.length() == 0) {
            this.httpScheme = HTTP_SCHEME;
        }
        return this.httpScheme;
    }

    String buildApiUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getHttpScheme()).append("://")
                .append(this.hostname).append(":")
                .append(this.coordinatorPort);
        return sb.toString();
    }
}
