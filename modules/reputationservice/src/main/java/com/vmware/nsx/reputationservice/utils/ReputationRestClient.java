/*
 * Sends JSON GET, POST and PUT requests through Spring RestTemplate and returns the response
 * bodies as maps, turning HTTP failures into ReputationServicesException or, for a request
 * timeout, RetryableReputationServiceException. One shared template uses a request factory whose
 * HTTP client is replaced after construction by one built from the NSX proxy settings, with an
 * optional proxy certificate and optional credentials. Requests that ask for platform certificates
 * go through a second template, built lazily once, whose client carries the Kafka file-hash
 * consumer's keystore and truststore. Each request method reinstalls the current factory on the
 * shared template, so a factory set through setClientHttpRequestFactory applies from the next call
 * on. Client-error responses pass through handleHttpClientErrorException and then
 * handleResponseStatus.
 */
package com.vmware.nsx.reputationservice.utils;

import static com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR;
import static com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_ERROR_RESPONSE_PARSE_ERROR;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.reputationservice.exception.ReputationServicesException;
import com.vmware.nsx.reputationservice.exception.RetryableReputationServiceException;
import com.vmware.nsx.reputationservice.kafka.common.ReputationServiceKafkaConfigurationProperties;
import com.vmware.nsx.reputationservice.model.NsxProxySettings;
import com.vmware.nsx.reputationservice.model.apiresponse.ReputationCloudServiceErrorResponse;
import com.vmware.nsx.reputationservice.service.NsxProxySettingsProviderService;
import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.PostConstruct;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.ProxyAuthenticationStrategy;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.RequestEntity.BodyBuilder;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Reputation REST client to invoke HTTP apis available in NSX reputation service.
 */
@Component
public class ReputationRestClient {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Default template shared by every request method; its only message converter is Jackson, and
     * its request factory is reset to httpComponentsClientHttpRequestFactory before each use.
     */
    private RestTemplate restTemplate;
    /**
     * Factory whose HTTP client buildRequestFactory replaces with a proxy-aware one; it is typed
     * as the interface so setClientHttpRequestFactory can swap it, but the proxy step casts it
     * back to HttpComponentsClientHttpRequestFactory.
     */
    private ClientHttpRequestFactory httpComponentsClientHttpRequestFactory;
    /**
     * Used only to read 403 error bodies into ReputationCloudServiceErrorResponse.
     */
    private ObjectMapper objectMapper;
    private NsxProxySettingsProviderService nsxProxySettingsProviderService;
    private ReputationCloudServiceErrorCodeValidator errorCodeValidator;
    private ReputationRestClientProperties restClientProperties;
    private ReputationServiceKafkaConfigurationProperties kafkaProperties;
    /**
     * Built on the first platform-certificate request and then reused; access goes through the
     * synchronized getter.
     */
    private RestTemplate platformCertsRestTemplate;

    @Autowired
    public ReputationRestClient(ReputationServiceKafkaConfigurationProperties kafkaProperties,
            ReputationRestClientProperties restClientProperties,
            NsxProxySettingsProviderService proxySettingsProviderService, ReputationCloudServiceErrorCodeValidator errorCodeValidator) {
        this.kafkaProperties = kafkaProperties;
        this.restClientProperties = restClientProperties;
        this.nsxProxySettingsProviderService = proxySettingsProviderService;
        this.errorCodeValidator = errorCodeValidator;
        // The factory must exist before the template is built, because
        // getRestTemplateWithMessageConverters installs this field and RestTemplate rejects a null
        // request factory.
        this.httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
        this.restTemplate = getRestTemplateWithMessageConverters();
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Uses the given template and factory as they are, with no converter setup; only the passed
     * collaborators and a new ObjectMapper are assigned here.
     */
    public ReputationRestClient(RestTemplate restTemplate,
            NsxProxySettingsProviderService nsxProxySettingsProviderService,
            HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory,
            ReputationRestClientProperties restClientProperties) {
        this.restTemplate = restTemplate;
        this.nsxProxySettingsProviderService = nsxProxySettingsProviderService;
        this.httpComponentsClientHttpRequestFactory = httpComponentsClientHttpRequestFactory;
        this.restClientProperties = restClientProperties;
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Runs once after injection, so the proxy-aware HTTP client is in the shared factory before
     * the first request is sent.
     */
    @PostConstruct
    public void buildRequestFactory() {
        buildHttpComponentsClientHttpRequestFactoryWithProxyConfig();
    }

    /**
     * Generic method to invoke POST API.
     * @param url
     * @param body
     * @param headersMap
     * @param usePlatformCerts
     * @return
     * @throws ReputationServicesException
     */
    public Map<String, Object> executePost(String url, Map<String, Object> body, Map<String, String> headersMap,
                                           boolean usePlatformCerts) throws ReputationServicesException {

        // headersMap must not be null, because the builder iterates over it; an empty map adds
        // nothing beyond the JSON Accept and Content-Type headers.
        ParameterizedTypeReference<Map<String, Object>> responseType = getResponseType();

        BodyBuilder post = getPostBodyWithHeaders(url, headersMap);
        RequestEntity<Map<String, Object>> request = post.body(body);

        // Returns the parsed JSON body, or an empty immutable map only when the exchange yields no
        // response.
        return executeApiRequest(request, responseType, usePlatformCerts);
    }

    /**
     * Generic method to invoke GET API.
     * @param url
     * @param queryParameters
     * @param headersMap
     * @param usePlatformCerts
     * @return
     * @throws URISyntaxException
     * @throws ReputationServicesException
     */
    public Map<String, Object> executeGet(String url, Map<String, String> queryParameters, Map<String, String> headersMap,
            boolean usePlatformCerts) throws URISyntaxException, ReputationServicesException {
        ParameterizedTypeReference<Map<String, Object>> responseType = getResponseType();
        URI uri = null;
        if (null != queryParameters) {
            UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromUriString(url);
            queryParameters.keySet().stream().forEach(k -> uriBuilder.queryParam(k, queryParameters.get(k)));
            uri = uriBuilder.build().toUri();
        } else {
            uri = new URI(url);
        }

        HttpHeaders headers = new HttpHeaders();
        // Unlike the POST and PUT helpers, a null or empty header map is accepted here.
        if (!CollectionUtils.isNullOrEmpty(headersMap)) {
            for (Entry<String, String> header : headersMap.entrySet()) {
                headers.add(header.getKey(), header.getValue());
            }
        }

        // A GET has no body; the raw type lets this Void-bodied entity be passed to
        // executeApiRequest.
        RequestEntity request = RequestEntity.get(uri).accept(MediaType.APPLICATION_JSON).headers(headers).build();

        return executeApiRequest(request, responseType, usePlatformCerts);
    }

    /**
     * Plain GET that always uses the shared template with the proxy-configured factory and returns
     * the whole response entity with a String body; a 4xx goes to handleHttpClientErrorException,
     * which always throws, and any other failure is wrapped in ReputationServicesException.
     */
    public ResponseEntity<String> executeGet(String url) {
        restTemplate.setRequestFactory(httpComponentsClientHttpRequestFactory);
        ResponseEntity<String> response = null;
        try {
            response = this.restTemplate.getForEntity(url, String.class);
        } catch (HttpClientErrorException ex) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), ex, ex.getMessage());
            handleHttpClientErrorException(ex);
        } catch (Exception e) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), e, e.getMessage());
            throw new ReputationServicesException(e, "Unknown error occurred while making REST API call: {}", e.getMessage());
        }
        return response;
    }

    /**
     * Generic method to invoke PUT API.
     * @param url
     * @param body
     * @param headersMap
     * @param usePlatformCerts
     * @return
     * @throws ReputationServicesException
     */
    public Map<String, Object> executePut(String url, Map<String, Object> body,
            Map<String, String> headersMap, boolean usePlatformCerts) throws ReputationServicesException {

        // Same flow as executePost, using a PUT builder; headersMap must not be null.
        ParameterizedTypeReference<Map<String, Object>> responseType = getResponseType();
        BodyBuilder put = getPutBodyWithHeaders(url, headersMap);
        RequestEntity<Map<String, Object>> request = put.body(body);

        return executeApiRequest(request, responseType, usePlatformCerts);
    }

    /**
     * POST whose body maps keys to lists of values. It always uses the shared proxy-configured
     * template and never uses platform certificates. Its handling matches executeApiRequest,
     * including the empty immutable map when no response comes back.
     */
    public Map<String, Object> executePostForReputation(String url, Map<String, List<Object>> body, Map<String, String> headersMap)
            throws ReputationServicesException {
        ParameterizedTypeReference<Map<String, Object>> responseType = getResponseType();
        BodyBuilder post = getPostBodyWithHeaders(url, headersMap);
        RequestEntity<Map<String, List<Object>>> reputationRequest = post.body(body);
        try {
            restTemplate.setRequestFactory(httpComponentsClientHttpRequestFactory);
            ResponseEntity<Map<String, Object>> response = restTemplate.exchange(reputationRequest, responseType);
            if (null != response) {
                // The exception that handleResponseStatus throws for an error status is caught by
                // the catch for Exception below and wrapped in a new ReputationServicesException.
                if (response.getStatusCode() != null && response.getStatusCode().isError()) {
                    logger.warn("Got error response while getting reputation data from cloud service {}", response.toString());
                    handleResponseStatus(null, response.getStatusCode());
                }
                return response.getBody();
            }
        } catch (HttpClientErrorException ex) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), ex, ex.getMessage());
            handleHttpClientErrorException(ex);
        } catch (Exception e) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), e, e.getMessage());
            throw new ReputationServicesException(e, "Unknown error occurred while making REST API call for retrieving reputation: {}",
                    e.getMessage());
        }
        return Collections.EMPTY_MAP;
    }


    /**
     * Builds the shared template with a single Jackson converter registered for every media type,
     * so request bodies are written as JSON and Jackson reads any response body whatever its
     * Content-Type.
     */
    private RestTemplate getRestTemplateWithMessageConverters() {
        RestTemplate newRestTemplate = new RestTemplate();
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        converter.setSupportedMediaTypes(Collections.singletonList(MediaType.ALL));
        messageConverters.add(converter);
        newRestTemplate.setMessageConverters(messageConverters);
        newRestTemplate.setRequestFactory(httpComponentsClientHttpRequestFactory);
        return newRestTemplate;
    }

    /**
     * The anonymous subclass captures Map<String, Object>, so RestTemplate can deserialize into a
     * typed map; a new instance is created on each call.
     */
    private ParameterizedTypeReference<Map<String, Object>> getResponseType() {
        ParameterizedTypeReference<Map<String, Object>> responseType = new ParameterizedTypeReference<Map<String, Object>>() {};
        return responseType;
    }

    /**
     * URI.create throws IllegalArgumentException on a malformed URL, and a null headersMap throws
     * NullPointerException; both happen before any try block and reach the caller unwrapped.
     */
    private BodyBuilder getPostBodyWithHeaders(String url, Map<String, String> headersMap) {
        BodyBuilder post = RequestEntity.post(URI.create(url)).accept(MediaType.APPLICATION_JSON).contentType(MediaType.APPLICATION_JSON);
        headersMap.entrySet().forEach(e -> post.header(e.getKey(), e.getValue()));
        return post;
    }

    /**
     * Same as the POST helper but for PUT; the same URL and null-map rules apply.
     */
    private BodyBuilder getPutBodyWithHeaders(String url, Map<String, String> headersMap) {
        BodyBuilder put = RequestEntity.put(URI.create(url)).accept(MediaType.APPLICATION_JSON).contentType(MediaType.APPLICATION_JSON);
        headersMap.entrySet().forEach(e -> put.header(e.getKey(), e.getValue()));
        return put;
    }

    /**
     * Picks the template, runs the exchange and returns the body; every failure leaves either as
     * an exception from the handlers below or as a wrapped ReputationServicesException.
     */
    private Map<String, Object> executeApiRequest(RequestEntity<Map<String, Object>> request,
            ParameterizedTypeReference<Map<String, Object>> responseType, boolean usePlatformCerts) {
        try {
            // When using platform certificates, restTemplate should include trust store and key store
            RestTemplate template = restTemplate;
            // If building the platform-certificate template fails, for example on an unreadable
            // keystore, the error reaches the catch for Exception and is reported as an unknown
            // REST error.
            if (usePlatformCerts) {
                // The factory built here carries the Kafka file-hash consumer's key and trust
                // material but no proxy, so platform-certificate requests do not go through the
                // NSX proxy. It is installed on a separate template built once and reused.
                template = getPlatformCertsRestTemplate();
            } else {
                // Reinstalling the default factory on every call picks up a factory set through
                // setClientHttpRequestFactory.
                restTemplate.setRequestFactory(httpComponentsClientHttpRequestFactory);
            }

            ResponseEntity<Map<String, Object>> response = template.exchange(request, responseType);

            if (null != response) {
                // An error status here ends in the same wrapping by the catch for Exception as in
                // executePostForReputation.
                if (response.getStatusCode() != null && response.getStatusCode().isError()) {
                    logger.info("Got error response while executing {} request {}", request.getMethod().name(), response.toString());
                    handleResponseStatus(null, response.getStatusCode());
                }
                return response.getBody();
            }

        } catch (HttpClientErrorException ex) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), ex, ex.getMessage());
            // Always throws: a client error carries a 4xx status, and every error status ends in a
            // throw inside handleResponseStatus.
            handleHttpClientErrorException(ex);
        } catch (Exception e) {
            logger.error(REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR.getId(), e, e.getMessage());
            throw new ReputationServicesException(e, "Unknown error occurred while making REST API call: {}", e.getMessage());
        }
        // Reached only when exchange returns null, because every catch path throws; the returned
        // map is immutable, so callers must not add to it.
        return Collections.EMPTY_MAP;
    }

    /**
     * Checks and builds under the instance lock, so concurrent first calls build a single
     * template. If building throws, the field stays null and the next call tries again. The new
     * template takes the shared template's converters, so it reads and writes JSON the same way.
     */
    private synchronized RestTemplate getPlatformCertsRestTemplate() throws Exception {
        if (null == platformCertsRestTemplate) {
            RestTemplate template = new RestTemplate(restTemplate.getMessageConverters());
            template.setRequestFactory(getRestTemplateWithTrustStoreAndKeyStore());
            platformCertsRestTemplate = template;
        }
        return platformCertsRestTemplate;
    }

    /**
     * A 403 with a non-empty body is first read as the cloud service's error response, and its
     * numeric code is passed to the validator. If the validator returns, or parsing fails, the
     * status alone decides the exception.
     */
    private void handleHttpClientErrorException(HttpClientErrorException ex) {
        try {
            // Parse error message as string, it may not be present all the case.
            if (HttpStatus.FORBIDDEN.equals(ex.getStatusCode()) && !StringUtils.isEmpty(ex.getResponseBodyAsString())) {
                ReputationCloudServiceErrorResponse reputationCloudServiceErrorResponse = objectMapper
                        .readValue(ex.getResponseBodyAsString(), ReputationCloudServiceErrorResponse.class);
                int errorCodeFromReputationApi = reputationCloudServiceErrorResponse.getErrorCode();
                errorCodeValidator.parseReputationCloudServiceErrorCodeAndThrow(ex, errorCodeFromReputationApi);
            }
        } catch (IllegalArgumentException | JsonProcessingException e) {
            // Parse failures are only logged, so a 403 with a malformed body still ends as
            // NOT_AUTHORISED below.
            logger.error(REPUTATION_CLOUD_SERVICE_ERROR_RESPONSE_PARSE_ERROR.getId(), e, e.getMessage());
        }
        handleResponseStatus(ex, ex.getStatusCode());
    }

    /**
     * httpStatus must not be null. For example, 400 gives BAD_REQUEST, 403 gives NOT_AUTHORISED,
     * 408 gives the retryable exception with TIMEOUT_ERROR, and any other error such as 404 or 500
     * gives a generic exception whose message ends with the status. The first argument is null
     * when the status came from a returned response rather than a thrown one.
     */
    private void handleResponseStatus(HttpClientErrorException httpClientErrorException, HttpStatus httpStatus)
            throws ReputationServicesException {

        // Non-error statuses return quietly; this is the only way the method finishes without
        // throwing.
        if (!httpStatus.isError()) {
            return;
        }

        switch (httpStatus) {
        case BAD_REQUEST:
            throw new ReputationServicesException(httpClientErrorException, ErrorCode.BAD_REQUEST, "Error occurred during REST call - Bad request");

        case FORBIDDEN:
            throw new ReputationServicesException(httpClientErrorException, ErrorCode.NOT_AUTHORISED, "Error occurred during REST call - Forbidden");

        case REQUEST_TIMEOUT:
            throw new RetryableReputationServiceException(httpClientErrorException, ErrorCode.TIMEOUT_ERROR, "Error occurred during REST call - Timed out");

        default:
            throw new ReputationServicesException(httpClientErrorException, "Unknown error occurred while making REST API call - " + httpStatus);
        }
    }

    /**
     * Builds a separate HTTP client for mutual TLS from the Kafka file-hash consumer's SSL
     * settings. The keystore path, type and passwords supply the client key, the truststore path
     * and password supply the trusted certificates, and the protocol comes from
     * restClientProperties. Locations may be any form ResourceUtils.getFile resolves, such as a
     * classpath: or file path. Any load or password error propagates to the caller.
     */
    private HttpComponentsClientHttpRequestFactory getRestTemplateWithTrustStoreAndKeyStore()
            throws IOException, UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException, KeyStoreException,
            KeyManagementException {
        // Get file paths of keystore and truststore
        String keystoreFileLocation = kafkaProperties.getFileHashConsumer().getSslKeystoreLocation();
        String truststoreFileLocation = kafkaProperties.getFileHashConsumer().getSslTruststoreLocation();

        // Get file instances of keystore and truststore
        File keystoreFile = ResourceUtils.getFile(keystoreFileLocation);
        File truststoreFile = ResourceUtils.getFile(truststoreFileLocation);

        // Get sslcontext with key and truststore files
        SSLContext sslContext = SSLContextBuilder.create()
                .setProtocol(restClientProperties.getSecurityProtocol())
                .setKeyStoreType(kafkaProperties.getFileHashConsumer().getSslKeystoreType())
                .loadKeyMaterial(keystoreFile, kafkaProperties.getFileHashConsumer().getSslKeystorePassword().toCharArray(),
                        kafkaProperties.getFileHashConsumer().getSslKeyPassword().toCharArray())
                .loadTrustMaterial(truststoreFile, kafkaProperties.getFileHashConsumer().getSslTruststorePassword().toCharArray())
                .build();

        // Create http client using ssl context
        HttpClient client = HttpClients.custom().setSSLContext(sslContext).build();

        // create request factory using custom http client
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        // Only the SSL context is set on this client; every other setting stays at the library
        // defaults.
        requestFactory.setHttpClient(client);

        return requestFactory;
    }

    /**
     * Get factory builder to set proxy on http client used by rest template. If proxy is in https scheme, will add its certificate to
     * custom truststore.
     */
    private void buildHttpComponentsClientHttpRequestFactoryWithProxyConfig() {
        // When the settings are null, the factory keeps the HTTP client it was created with, so
        // requests do not use a proxy.
        NsxProxySettings nsxProxySettings = nsxProxySettingsProviderService.getNsxProxySettings();

        if (null == nsxProxySettings) {
            logger.info("NSX internet proxy settings are null, will not use proxy for API calls.");
            return;
        }

        logger.info("NSX Proxy settings are configured. Scheme : {}, Hostname : {}, Port : {} ", nsxProxySettings.getScheme(),
                nsxProxySettings.getHostName(), nsxProxySettings.getPort());

        HttpClientBuilder clientBuilder = HttpClientBuilder.create();

        // The scheme match is exact and case-sensitive, so only a lowercase https loads the proxy
        // certificate; any other scheme goes straight to proxy setup with the default SSL context.
        if ("https".equals(nsxProxySettings.getScheme())) {
            createSslContextWithNsxProxyCertificate(nsxProxySettings.getCertificate(), clientBuilder);
        }

        // The proxy is configured even when the certificate step failed or was skipped.
        configureHttpClientWithNsxProxy(nsxProxySettings, clientBuilder);
    }

    /**
     * Parses the encoded proxy certificate into an X509Certificate and wraps it in
     * NsxProxyTrustManager using the configured keystore type. It then sets an SSL context built
     * from that single trust manager on the builder. Errors are logged and leave the builder's SSL
     * context unchanged.
     */
    private void createSslContextWithNsxProxyCertificate(String certificate, HttpClientBuilder clientBuilder) {
        logger.info("Build ssl context with custom trust certificate");
        try {
            // generate an x509 certificate from the encoded string obtained from NSX API
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // A null certificate leaves the default SSL context in place.
            if (null == certificate) {
                logger.warn("No certificate provided in HTTPS proxy settings, using default SSL context.");
                return;
            }
            InputStream targetStream = new ByteArrayInputStream(certificate.getBytes());
            X509Certificate x509Cert = (X509Certificate) certificateFactory.generateCertificate(targetStream);
            logger.debug("Generated x509 certificate from encoded string");

            // initialize nsx proxy trust manager with the proxy certificate
            NsxProxyTrustManager tm = new NsxProxyTrustManager(x509Cert, restClientProperties.getKeystoreType());
            logger.debug("Initialized custom truststore with self-signed or CA certificate");

            // build the ssl context and set it on the http client builder
            SSLContext sslContext = SSLContext.getInstance(restClientProperties.getSecurityProtocol());
            // With null key managers no client certificate is offered, and a null random source
            // makes the provider use its default SecureRandom.
            sslContext.init(null, new TrustManager[] { tm }, null);
            clientBuilder.setSSLContext(sslContext);
            logger.info("Ssl context with custom trust certificate set successfully.");
        } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
            // Not rethrown, so startup continues and the builder keeps its default SSL context.
            logger.error(SaCommonCoreErrorCode.PROXY_CONFIG_EXCEPTION.getId(), ex,
                    "Invalid certificate or HTTPS proxy settings provided. NTICS API invocation will fail. Exception is {}",
                    ex.getMessage());
        }
    }

    /**
     * Sets the proxy host on the builder and adds credentials scoped to that host and port only
     * when both username and password are non-empty. It then builds the client and puts it into
     * the shared factory. Because the shared template holds this same factory object, every later
     * non-platform request goes through the proxy. The cast requires the factory to still be an
     * HttpComponentsClientHttpRequestFactory at this point.
     */
    private void configureHttpClientWithNsxProxy(NsxProxySettings nsxProxySettings, HttpClientBuilder clientBuilder) {
        logger.info("Create Http host object with nsxProxySettings properties.");
        HttpHost httpHost = new HttpHost(nsxProxySettings.getHostName(), nsxProxySettings.getPort(), nsxProxySettings.getScheme());
        clientBuilder.setProxy(httpHost);
        if (!StringUtils.isEmpty(nsxProxySettings.getUserName()) && !StringUtils.isEmpty(nsxProxySettings.getPassword())) {
            logger.debug("Username {} and password are provided in nsx proxy settings. Setting it on HTTP client.", nsxProxySettings.getUserName());
            AuthScope authScope = new AuthScope(nsxProxySettings.getHostName(), nsxProxySettings.getPort());
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(nsxProxySettings.getUserName(),
                    nsxProxySettings.getPassword());
            credsProvider.setCredentials(authScope, usernamePasswordCredentials);

            clientBuilder.setDefaultCredentialsProvider(credsProvider);
            // This strategy lets the client answer 407 challenges from the proxy with the
            // credentials registered above.
            clientBuilder.setProxyAuthenticationStrategy(new ProxyAuthenticationStrategy());
        }

        CloseableHttpClient client = clientBuilder.build();
        ((HttpComponentsClientHttpRequestFactory)httpComponentsClientHttpRequestFactory).setHttpClient(client);
        logger.info("Http client configured successfully with nsx proxy settings.");
    }

    /*
     * Getters and setters
     */
    public RestTemplate getRestTemplate() {
        // Exposes the shared template itself; every request method resets its request factory, so
        // a factory set through this reference lasts only until the next request.
        return this.restTemplate;
    }

    /**
     * Takes effect at the next request on the shared template, because each request method
     * installs this field; the platform-certificate template is not affected. A replacement set
     * before buildRequestFactory runs must be an HttpComponentsClientHttpRequestFactory for the
     * proxy cast to succeed.
     */
    public void setClientHttpRequestFactory(ClientHttpRequestFactory clientHttpRequestFactory) {
        this.httpComponentsClientHttpRequestFactory = clientHttpRequestFactory;
    }

}
