/*
 * Keeps the OAuth2 client settings for an external identity server in step with a properties file
 * on disk. The file is read at startup and again whenever the file watcher reports it created or
 * modified. Each read rebuilds the token and authorization URIs from the host name and sets client
 * ids and secrets on the two injected resource-detail beans. When a thumbprint is present, it also
 * rebuilds the TLS request factory shared by the two OAuth2 rest templates and bumps configVersion
 * so other code can tell the HTTP setup changed. isVidmHealthy probes the server through the
 * client-credentials template to report whether it is reachable.
 */
package com.vmware.nsx.management.rp.security;

import com.vmware.nsx.management.common.utils.MultiFileWatcher;
import com.vmware.nsx.management.security.NsxTrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.security.oauth2.client.OAuth2RestTemplate;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.AccessTokenProviderChain;
import org.springframework.security.oauth2.client.token.OAuth2AccessTokenSupport;
import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.implicit.ImplicitAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordAccessTokenProvider;
import org.springframework.util.Assert;
import org.springframework.web.client.RestClientException;

@Configuration
@PropertySource(value = "classpath:vidm-helper.properties", ignoreResourceNotFound = true)
public class VidmOAuth2ResourceHelper implements MultiFileWatcher.FileObserver {
    protected final Log logger = LogFactory.getLog(getClass());

    public static final String VIDM_OAUTH_RESOURCE_ID = "vidmResourceDetails";

    public static final String VIDM_HTTPS_PROTOCOL = "https";
    public static final String VIDM_HTTPS_PROTOCOL_URL_TOKEN = "://";
    public static final String VIDM_PROP_FILE = "vidm.properties";
    public static final String VIDM_PROP_DIR = "/config/vidm/";
    public static final String LB_ENABLE = "lb_enable";
    public static final String VIDM_ENABLE = "vidm.vidm_enable";
    public static final String VIDM_HOST_NAME = "vidm.host_name";
    public static final String VIDM_ADMIN_CLIENT_ID = "vidm.client_id.admin";
    public static final String VIDM_ADMIN_CLIENT_SECRET = "vidm.client_secret.admin";
    public static final String VIDM_USER_CLIENT_ID = "vidm.client_id.user";
    public static final String VIDM_USER_CLIENT_SECRET = "vidm.client_secret.user";
    public static final String VIDM_THUMBPRINT = "vidm.thumbprint";

    public static final String VIDM_ACCESS_TOKEN_URI = "/SAAS/auth/oauthtoken";
    public static final String VIDM_USER_AUTHORIZATION_URI = "/SAAS/auth/oauth2/authorize";
    public static final String VIDM_SCOPE_USER = "user";
    public static final String VIDM_OAUTH_CLIENT_URI = "/SAAS/jersey/manager/api/oauth2clients";
    public static final String VIDM_OAUTH_USER_FILTER_URI = "/SAAS/jersey/manager/api/scim/Users?filter=";
    public static final String VIDM_OAUTH_GROUP_FILTER_URI = "/SAAS/jersey/manager/api/scim/Groups?filter=";

    public static final String CONTAINS = " co ";
    public static final String EQUALS = " eq ";
    public static final String OR = " or ";
    public static final String AND = " and ";

    public static final String USERNAME = "userName";
    public static final String GIVENNAME = "givenName";
    public static final String FAMILYNAME = "familyName";
    public static final String DISPLAYNAME = "displayName";
    public static final String DOMAIN = "domain";
    public static final String QUOTE = "\"";

    /**
     * Both flags keep their previous value when the file holds anything other than True or False,
     * compared case-insensitively.
     */
    private boolean lbEnable = false;
    private boolean vIdmEnable = false;
    /**
     * Stays "localhost" until the file is read; a file without the host_name key sets it to null.
     */
    private String vIdmHostName = "localhost";
    private String vIdmThumbprint;
    private String vIdmEncryptedAdminSecret;
    /**
     * Derived from the stored admin secret by Base64-decoding it and dropping its last 16
     * characters.
     */
    private String vIdmDecryptedAdminSecret;
    private String vIdmPassword;
    private String vIdmEncryptedAdminSecretPassword;
    private String vIdmDecryptedAdminSecretPassword;
    private File propFile;
    /**
     * Counts rebuilds of the HTTP request factory. It is volatile so readers on other threads see
     * the latest count without locking.
     */
    private volatile int configVersion = 0;
    /**
     * The client behind the current request factory, kept so the next rebuild can close it.
     */
    private CloseableHttpClient vidmHttpClient;

    /**
     * Used in isVidmHealthy, in milliseconds, as the connect, connection-request and read timeout.
     */
    @Value("${vidm.server.connect.timeout:30000}")
    private int vidmServerConnectTimeout;

    @Autowired
    @Qualifier("vidmAuthCodeResourceDetails")
    private VidmOAuth2AuthorizationCodeResourceDetails vidmAuthCodeResourceDetails;

    @Autowired
    @Qualifier("vidmClientCredResourceDetails")
    private VidmOAuth2ClientCredentialsResourceDetails vidmClientCredResourceDetails;

    /**
     * On each rebuild, both rest templates get their access token providers and request factory
     * replaced.
     */
    @Autowired
    @Qualifier("oauth2ClientCredRestTemplate")
    private OAuth2RestTemplate oauth2ClientCredRestTemplate;

    @Autowired
    @Qualifier("oauth2AuthCodeRestTemplate")
    private OAuth2RestTemplate oauth2AuthCodeRestTemplate;

    /**
     * Reads the file once before registering with the watcher, so settings already on disk apply
     * without waiting for a change event. propFile must be set first because both getFile and the
     * read depend on it.
     */
    @PostConstruct
    public void init() {
        logger.debug("In VidmOAuth2ResourceHelper init()");
        propFile = new File(VIDM_PROP_DIR + VIDM_PROP_FILE);
        updateResourcesFromVidmPropFile();
        MultiFileWatcher.instance().startFileWatcher(this);
    }

    /**
     * Unregisters so the watcher stops calling update once the bean is destroyed.
     */
    @PreDestroy
    public void shutdown() {
        logger.debug("In VidmOAuth2ResourceHelper shutdown()");
        MultiFileWatcher.instance().stopFileWatcher(this);
    }

    /**
     * Logs client ids, grant types and URIs, but no client secrets.
     */
    public void logResourceDetails() {
        logger.info("id: " + vidmAuthCodeResourceDetails.getId());
        logger.info("lbEnable: " + lbEnable);
        logger.info("vIdmEnable: " + vIdmEnable);
        logger.info("vIdmHostName: " + getvIdmHostName());
        logger.info("grantTypeAdmin: " + vidmClientCredResourceDetails.getGrantType());
        logger.info("grantTypeUser: " + vidmAuthCodeResourceDetails.getGrantType());
        logger.info("clientIdAdmin: " + vidmClientCredResourceDetails.getClientId());
        logger.info("clientIdUser: " + vidmAuthCodeResourceDetails.getClientId());
        logger.info("accessTokenUriAdmin: " + vidmClientCredResourceDetails.getAccessTokenUri());
        logger.info("accessTokenUriUser: " + vidmAuthCodeResourceDetails.getAccessTokenUri());
        logger.info("userAuthorizationUriUser: " + vidmAuthCodeResourceDetails.getUserAuthorizationUri());
        logger.info("scopeAdmin: " + vidmClientCredResourceDetails.getScope());
        logger.info("scopeUser: " + vidmAuthCodeResourceDetails.getScope());
        logger.info("tokenNameAdmin: " + vidmClientCredResourceDetails.getTokenName());
        logger.info("tokenNameUser: " + vidmAuthCodeResourceDetails.getTokenName());
    }

    /**
     * Builds one HTTPS client that accepts the server certificate by thumbprint and wraps it in a
     * request factory. Every access-token provider in the chain gets that same factory, so token
     * requests and resource calls both pass the thumbprint check. It then swaps in the new client
     * and closes the previous one.
     */
    public void updateOAuth2RestTemplateRequestFactory(OAuth2RestTemplate ... restTemplates) throws IOException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException, KeyManagementException {
        logger.debug("In VidmOAuth2ResourceHelper updateOAuth2RestTemplateRequestFactory()");

        SSLContextBuilder builder = new SSLContextBuilder();
        SSLContext sslContext = builder.build();
        // vIdmThumbprint is the only accepted thumbprint; the file-update path calls this method
        // only after checking it is not null.
        Set<String> serverThumbprints = new HashSet<>(Arrays.asList(vIdmThumbprint));
        NsxTrustManager trustManager = new NsxTrustManager.NsxTrustManagerBuilder()
                .withServerThumbprints(serverThumbprints)
                .build();
        // Replaces the builder's default trust with the thumbprint trust manager; passing null key
        // managers and random source leaves those to the JSSE defaults.
        sslContext.init(null, new TrustManager[] {trustManager }, null);

        SSLConnectionSocketFactory csf = new SSLConnectionSocketFactory(sslContext);

        CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(csf).build();

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setHttpClient(httpClient);

        OAuth2AccessTokenSupport acAccessTokenProvider = new AuthorizationCodeAccessTokenProvider();
        acAccessTokenProvider.setRequestFactory(requestFactory);

        OAuth2AccessTokenSupport imAccessTokenProvider = new ImplicitAccessTokenProvider();
        imAccessTokenProvider.setRequestFactory(requestFactory);

        OAuth2AccessTokenSupport roAccessTokenProvider = new ResourceOwnerPasswordAccessTokenProvider();
        roAccessTokenProvider.setRequestFactory(requestFactory);

        OAuth2AccessTokenSupport ccAccessTokenProvider = new ClientCredentialsAccessTokenProvider();
        ccAccessTokenProvider.setRequestFactory(requestFactory);

        // The chain uses the first provider in this list that supports the resource details' grant
        // type.
        AccessTokenProviderChain chain =
                new AccessTokenProviderChain(
                        Arrays.asList((AccessTokenProvider) acAccessTokenProvider,
                                      (AccessTokenProvider) imAccessTokenProvider,
                                      (AccessTokenProvider) roAccessTokenProvider,
                                      (AccessTokenProvider) ccAccessTokenProvider
                                      ));

        for (OAuth2RestTemplate restTemplate: restTemplates) {
            restTemplate.setAccessTokenProvider(chain);
            restTemplate.setRequestFactory(requestFactory);
        }

        // The templates are switched to the new factory before the old client is closed, so they
        // already use the new client by the time the old one shuts down.
        configVersion++;
        CloseableHttpClient oldHttpClient = vidmHttpClient;
        vidmHttpClient = httpClient;
        if (oldHttpClient != null) {
            try {
                oldHttpClient.close();
            } catch (IOException e) {
                // A close failure is only logged; the new client stays in place.
                logger.warn("Failed to close previous vidm http client", e);
            }
        }
    }

    @Override
    public File getFile() {
        return propFile;
    }

    @Override
    public synchronized void update(WatchEvent.Kind<?> eventKind) {
        if ((eventKind == StandardWatchEventKinds.ENTRY_MODIFY) || (eventKind == StandardWatchEventKinds.ENTRY_CREATE)) {
            updateResourcesFromVidmPropFile();    
        }
    }

    public int getConfigVersion() {
        return configVersion;
    }

    /**
     * Applies the file in a fixed order: both flags must be present or nothing further changes,
     * then the host-derived URIs, client ids and secrets are set. The TLS rebuild comes last
     * because it needs the thumbprint read just before it. Any exception is logged and swallowed,
     * so an update can stop partway, for example with URIs updated but the request factory not
     * rebuilt.
     */
    private void updateResourcesFromVidmPropFile() {
        logger.debug("In VidmOAuth2ResourceHelper updateResourcesFromVidmPropFile()");

        // A missing file is not an error; any earlier settings remain.
        if (propFile.exists() == false) {
            logger.info("Vidm configuration properties file doesn't exist in this platform");
            return;
        }
        try (
                InputStream inStream = new FileInputStream(propFile);
            ) {
            Properties config = new Properties();
            config.load(inStream);
            logger.debug("updateResourcesFromVidmPropFile : The value of config properties : "
                    + config.stringPropertyNames());

            String lbEnableStr = config.getProperty(LB_ENABLE);
            // A missing lb_enable key stops the update before any other value is touched.
            if (lbEnableStr == null) {
                // Vidm properties are empty and uninitialized
                logger.info("Vidm properties are empty and uninitialized");
                return;
            }
            else if (lbEnableStr.equalsIgnoreCase("False")) {
                lbEnable = false;
            }
            else if (lbEnableStr.equalsIgnoreCase("True")) {
                lbEnable = true;
            }

            String vIdmEnableStr = config.getProperty(VIDM_ENABLE);
            // Returning here leaves lbEnable already updated but everything else unchanged.
            if (vIdmEnableStr == null) {
                // Vidm properties are empty and uninitialized
                logger.info("Vidm properties are empty and uninitialized");
                return;
            }
            else if (vIdmEnableStr.equalsIgnoreCase("False")) {
                vIdmEnable = false;
            }
            else if (vIdmEnableStr.equalsIgnoreCase("True")) {
                vIdmEnable = true;
            }

            setvIdmHostName(config.getProperty(VIDM_HOST_NAME));
            vidmAuthCodeResourceDetails.setAccessTokenUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN +
                    getvIdmHostName() + VIDM_ACCESS_TOKEN_URI);
            vidmAuthCodeResourceDetails.setUserAuthorizationUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN +
                    getvIdmHostName() + VIDM_USER_AUTHORIZATION_URI);
            vidmClientCredResourceDetails.setAccessTokenUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN +
                    getvIdmHostName() + VIDM_ACCESS_TOKEN_URI);
            vidmClientCredResourceDetails.setClientId(config.getProperty(VIDM_ADMIN_CLIENT_ID));
            vIdmEncryptedAdminSecretPassword = config.getProperty(VIDM_ADMIN_CLIENT_SECRET);

            // A non-empty admin secret is Base64-decoded with the platform default charset and its
            // last 16 characters removed before use; for example, 40 decoded characters yield a
            // 24-character client secret. Invalid Base64, or decoded text shorter than 16
            // characters, throws here and ends the update. A null or empty value is passed through
            // unchanged.
            if (vIdmEncryptedAdminSecretPassword != null && !vIdmEncryptedAdminSecretPassword.isEmpty()) {
                byte[] decodedBytes  = Base64.getDecoder().decode(vIdmEncryptedAdminSecretPassword);
                vIdmDecryptedAdminSecretPassword = new String(decodedBytes);
                vIdmDecryptedAdminSecret = vIdmDecryptedAdminSecretPassword.substring(0,
                                vIdmDecryptedAdminSecretPassword.length() - 16);
                vidmClientCredResourceDetails.setClientSecret(vIdmDecryptedAdminSecret);
            } else {
                vidmClientCredResourceDetails.setClientSecret(config.getProperty(VIDM_ADMIN_CLIENT_SECRET));
            }

            vidmAuthCodeResourceDetails.setClientId(config.getProperty(VIDM_USER_CLIENT_ID));
            // The user client secret is used exactly as stored, with no decoding.
            vidmAuthCodeResourceDetails.setClientSecret(config.getProperty(VIDM_USER_CLIENT_SECRET));
            vIdmThumbprint = config.getProperty(VIDM_THUMBPRINT);
            // Without a thumbprint, the templates keep their previous request factory and
            // configVersion does not change.
            if (vIdmThumbprint == null) {
                logger.error("Vidm thumbprint is null in property file");
            }
            else {
                updateOAuth2RestTemplateRequestFactory(oauth2ClientCredRestTemplate,
                                                       oauth2AuthCodeRestTemplate);
            }
            logResourceDetails();
        } catch (Throwable e) {
            logger.error("Error processing vidm prop file: ", e);
            return;
        }
    }
    public boolean isVidmEnabled() {
        return vIdmEnable;
    }

    /**
     * Returns true only when a GET for this client's OAuth client record, authenticated with a
     * freshly fetched client-credentials token, returns a non-null body. Any exception, including
     * the Assert failure, yields false.
     */
    public boolean isVidmHealthy() {
        String url = VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN +
                getvIdmHostName() + VIDM_OAUTH_CLIENT_URI + "/" + vidmAuthCodeResourceDetails.getClientId();
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.set("Content-Type", "application/json");
            HttpEntity<Object> entity = new HttpEntity<Object>(headers);
            // Cleanup the token if any from context to have the health check independent.
            oauth2ClientCredRestTemplate.getOAuth2ClientContext().setAccessToken(null);
            // Only HttpComponentsClientHttpRequestFactory is supported.
            ClientHttpRequestFactory requestFactory = oauth2ClientCredRestTemplate.getRequestFactory();
            // Timeouts can only be set on the Apache-based factory that
            // updateOAuth2RestTemplateRequestFactory installs; anything else throws, and the catch
            // below turns that into false.
            if (!(requestFactory instanceof HttpComponentsClientHttpRequestFactory)) {
                logger.error("Oauth2ClientCredRestTemplate has a invalid ClientHttpRequestFactory class.");
                throw new RuntimeException("Oauth2ClientCredRestTemplate has a invalid ClientHttpRequestFactory class.");
            }
            HttpComponentsClientHttpRequestFactory rf = (HttpComponentsClientHttpRequestFactory) requestFactory;
            // These setters change the factory both templates share, so after a health check the
            // same timeouts apply to every later request through either template.
            rf.setConnectTimeout(vidmServerConnectTimeout);
            rf.setConnectionRequestTimeout(vidmServerConnectTimeout);
            rf.setReadTimeout(vidmServerConnectTimeout);
            //We are sending only GET requests
            ResponseEntity<String> resp = oauth2ClientCredRestTemplate.getForEntity(url, String.class, entity);
            // A null body throws IllegalArgumentException, which the Throwable catch turns into
            // false.
            Assert.notNull(resp.getBody());
        } catch (RestClientException e) {
            logger.error(String.format("Failed to get the client id from url %s due to RestClientException", url), e);
            return false;
        } catch (Throwable t) {
            logger.error(String.format("Failed to get the client id from url %s", url), t);
            return false;
        }
        return true;
    }

    public String getvIdmHostName() {
        return vIdmHostName;
    }

    public void setvIdmHostName(String vIdmHostName) {
        this.vIdmHostName = vIdmHostName;
    }
}
