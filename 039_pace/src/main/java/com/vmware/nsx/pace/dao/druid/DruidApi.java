/*
 * Reads and writes data on a Druid coordinator over its REST API: retention rules per datasource,
 * the server list and a datasource's segment intervals. After construction, init() builds the base
 * URL from the scheme, host and port, then builds one RestTemplate that every public call shares.
 * A scheme of exactly "http" gets a plain template; any other scheme gets a client whose SSL
 * context comes from the configured key store and trust store. Every public method joins the base
 * URL with an endpoint path and turns any failure into a DruidQueryException after logging it.
 */
package com.vmware.nsx.pace.dao.druid;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.common.exceptions.DruidQueryException;
import com.vmware.nsx.pace.dao.timeseries.query.components.metadata.RetentionRule;
import com.vmware.nsx.pace.dao.timeseries.query.components.metadata.Server;

import java.io.IOException;
import java.io.InputStream;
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
     * Stays null until init() runs, so no public method works before Spring has called the
     * post-construct hook.
     */
    private RestTemplate restTemplate;

    private String apiUrl;

    /**
     * Sent only by the exchange calls in getRetentionRules and postRule. The getForObject calls
     * build their own requests without these headers.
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

    @Value("${druid.coordinator.intervalsEndpoint:/intervals}")
    private String intervalsEndpoint;

    /**
     * The scheme value that selects the non-SSL template. The comparison in init is exact and
     * case-sensitive.
     */
    private static final String HTTP_SCHEME = "http";

    // Ssl Client Configuration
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
     * The field initializer for headers has already run by this point, so the JSON content type
     * and accept type go onto an existing object.
     */
    public DruidApi() {
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
    }


    @PostConstruct
    public void init() {
        // The URL is built before the template, and getHttpScheme here may replace an empty scheme
        // with "http". The branch below then sees the same value.
        this.apiUrl = buildApiUrl();

        if (getHttpScheme().equals(DruidApi.HTTP_SCHEME)) {
            this.restTemplate = restTemplateBuilder
                    .errorHandler(new DruidRestResponseErrorHandler())
                    .build();
        } else {
            this.restTemplate = restTemplateBuilder
                    .requestFactory( () -> new HttpComponentsClientHttpRequestFactory(createSSLClient()))
                    .errorHandler(new DruidRestResponseErrorHandler())
                    .build();
        }

        // This replaces all default converters with a single Jackson converter. Every body,
        // including the String[] and Server[] responses, is therefore read and written as JSON.
        this.restTemplate.setMessageConverters(Collections
                .singletonList(getMessageConverter()));
    }

    private HttpClient createSSLClient() {
        try {

            KeyStore truststore = loadStore(truststorePath, truststoreType, truststorePassword);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(truststore);

            KeyStore keystore = loadStore(keystorePath, keystoreType, keystorePassword);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
            // The key store password also unlocks the private keys inside it, and it is passed
            // again to loadKeyMaterial below.
            kmf.init(keystore, keystorePassword.toCharArray());

            SSLContext sslContext = SSLContextBuilder.create()
                    .loadKeyMaterial(keystore, keystorePassword.toCharArray())
                    .loadTrustMaterial(truststore, null).build();

            HttpClient client = HttpClients.custom().
                    setSSLContext(sslContext).
                    build();
            return client;
        } catch (NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException | CertificateException | IOException | KeyStoreException e) {
            logger.error("Error creating ssl http client: {}", e);
            throw new DruidQueryException("Druid API SSL Client Exception", e);
        }
    }

    private KeyStore loadStore(String path, String type, String password)
            throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(type);
        // A null password still lets KeyStore.load read the store, but the integrity check is
        // skipped. A missing file throws an IOException, which createSSLClient wraps.
        char[] passwordChars = password != null ? password.toCharArray() : null;

        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            ks.load(in, passwordChars);
        }
        return ks;
    }

    private MappingJackson2HttpMessageConverter getMessageConverter() {
        // With NON_NULL, null fields are left out of serialized request bodies such as the rules
        // in postRule.
        ObjectMapper objMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // If a response has a single JSON value where an array is expected, it is read as a
        // one-element array instead of failing.
        objMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        MappingJackson2HttpMessageConverter msgConverter = new MappingJackson2HttpMessageConverter();
        msgConverter.setObjectMapper(objMapper);
        return msgConverter;
    }

    public Map<String, List<RetentionRule>> getRetentionRules() {
        try {
            String url = apiUrl + this.ruleEndpoint;
            HttpEntity<String> httpEntity = new HttpEntity<>(this.headers);
            ResponseEntity<Map<String, List<RetentionRule>>> responseEntity = this.restTemplate.exchange(url, HttpMethod.GET, httpEntity, new ParameterizedTypeReference<Map<String, List<RetentionRule>>>() {
            });
            return responseEntity.getBody();
        } catch (Exception ex) {
            // For HTTP error statuses, the log shows the coordinator's response body rather than
            // the exception text. The thrown DruidQueryException does not carry the original
            // exception as its cause.
            String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            this.logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Get Retention Rules Exception");
        }
    }

    public List<Server> getServers() {
        try {
            String url = apiUrl + this.serverEndpoint;
            // A null body becomes an empty array, so callers get an empty list rather than null.
            // The list from Arrays.asList is fixed-size and cannot be added to.
            Server[] servers = Optional.ofNullable(restTemplate.getForObject(url, Server[].class)).orElse(new Server[0]);
            return Arrays.asList(servers);
        } catch (Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            this.logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Get Servers Exception");
        }
    }

    public List<String> getSegmentIntervals(String datasource) {
        try {
            String url = apiUrl + this.dataSourceEndpoint + datasource + this.intervalsEndpoint;
            String[] intervals = Optional.ofNullable(restTemplate.getForObject(url,String[].class)).orElse(new String[0]);
            return Arrays.asList(intervals);
        } catch(Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            this.logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Query Segment Intervals Exception");
        }
    }

    public void postRule(List<RetentionRule> rules, String datasource) {
        try {
            // The rule list is posted to the rules endpoint with the datasource name appended, for
            // example .../v1/rules/foo. Any response body is read as a rule list and then
            // discarded.
            String url = apiUrl + this.ruleEndpoint + datasource;
            HttpEntity<List<RetentionRule>> httpEntity = new HttpEntity<>(rules, this.headers);
            this.restTemplate.exchange(url, HttpMethod.POST, httpEntity, new ParameterizedTypeReference<List<RetentionRule>>() {
            });
        } catch(Exception ex) {
            String errorMessage = ex instanceof HttpStatusCodeException ? ((HttpStatusCodeException) ex).getResponseBodyAsString() : ex.getMessage();
            this.logger.error("Error while executing query {}", errorMessage);
            throw new DruidQueryException("Druid Post Retention Rules Exception");
        }
    }

    String getHttpScheme() {
        // A null or empty scheme falls back to "http". The field itself is overwritten, so later
        // calls return the stored value.
        if(this.httpScheme == null || this.httpScheme.length() == 0) {
            this.httpScheme = DruidApi.HTTP_SCHEME;
        }
        return this.httpScheme;
    }

    String buildApiUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getHttpScheme())
                .append("://")
                .append(this.hostname)
                .append(":")
                .append(this.coordinatorPort);
        return sb.toString();
    }
    
}
