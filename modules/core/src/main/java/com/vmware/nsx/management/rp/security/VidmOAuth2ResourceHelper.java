/*
 * Loads vIDM OAuth2 settings from /config/vidm/vidm.properties into the two injected
 * resource-details beans, and rebuilds the HTTP stack of the two OAuth2 rest templates so they
 * trust the configured thumbprint. init reads the file once and then registers this object with
 * MultiFileWatcher; modify or create events passed to update run the same reload. A reload that
 * reaches a non-null thumbprint builds one HttpClient-backed request factory and one access-token
 * provider chain. Both templates share them, the previous client is closed and configVersion goes
 * up. isVidmHealthy uses the client-credentials template to fetch the configured OAuth client
 * record, after forcing a fresh token.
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
import org.springframework.util.Assert;
import org.springframework.web.client.RestClientException;

@Configuration
@PropertySource(value = {"classpath:vidm-helper.properties"}, ignoreResourceNotFound = true)
public class VidmOAuth2ResourceHelper implements MultiFileWatcher.FileObserver {     
    
	protected final Log logger = LogFactory.getLog(getClass());

    public static final String VIDM_OAUTH_RESOURCE_ID = "vidmResourceDetails";
    public static final String VIDM_HTTPS_PROTOCOL = "https";
    public static final String VIDM_HTTPS_PROTOCOL_URL_TOKEN = "://";
    public static final String VIDM_PROP_FILE = "vidm.properties";
    // Together with VIDM_PROP_FILE this forms the watched path /config/vidm/vidm.properties, which
    // init builds.
    public static final String VIDM_PROP_DIR = "/config/vidm/";

    // Keys read from vidm.properties; among them only lb_enable has no "vidm." prefix.
    public static final String LB_ENABLE               = "lb_enable"; 
    public static final String VIDM_ENABLE             = "vidm.vidm_enable";
    public static final String VIDM_HOST_NAME          = "vidm.host_name";
    public static final String VIDM_ADMIN_CLIENT_ID     = "vidm.client_id.admin";
    public static final String VIDM_ADMIN_CLIENT_SECRET = "vidm.client_secret.admin";
    public static final String VIDM_USER_CLIENT_ID     = "vidm.client_id.user";
    public static final String VIDM_USER_CLIENT_SECRET = "vidm.client_secret.user";
    public static final String VIDM_THUMBPRINT         = "vidm.thumbprint";
    // Each of these paths is appended to "https", "://" and the host name to form the token,
    // authorize, client and SCIM query URLs.
    public static final String VIDM_ACCESS_TOKEN_URI   = "/SAAS/auth/oauthtoken";
    public static final String VIDM_USER_AUTHORIZATION_URI = "/SAAS/auth/oauth2/authorize";
    public static final String VIDM_SCOPE_USER = "user";
    public static final String VIDM_OAUTH_CLIENT_URI = "/SAAS/jersey/manager/api/oauth2clients";
    // The user and group paths end in "filter=" so that a SCIM filter expression can be appended.
    // The operator constants below carry spaces on both sides, so attribute, operator and quoted
    // value concatenate directly, e.g. USERNAME + EQUALS + QUOTE + name + QUOTE.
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
	

    private boolean 		lbEnable 				= false;
    private boolean 		vIdmEnable 				= false;
    // Used in every URL built here until a properties file supplies vidm.host_name.
    private String 	        vIdmHostName  			= "localhost";
    // Replaced on each reload; when it is null, the request factories are not rebuilt and the
    // templates keep the ones they had.
    private String          vIdmThumbprint;
    private String          vIdmEncryptedAdminSecret;
    private String          vIdmDecryptedAdminSecret;
    private String          vIdmPassword;
    private String          vIdmEncryptedAdminSecretPassword;
    private String          vIdmDecryptedAdminSecretPassword;
    private File            propFile;
    // Raised after each rebuild of the request factories; volatile so that readers of
    // getConfigVersion on other threads see the latest count and can notice a reload.
    private volatile int    configVersion = 0;
    // The HTTP client behind the current request factory, closed when a newer one replaces it.
    private CloseableHttpClient vidmHttpClient;

    // In milliseconds; isVidmHealthy applies it as connect, connection-request and read timeout,
    // and it is 30000 when no property is set.
    @Value("${vidm.server.connect.timeout:30000}")
    private int vidmServerConnectTimeout;

    // The reload changes these injected beans in place, so every holder of the same references
    // sees the new URIs, client ids and secrets.
    @Autowired
    @Qualifier("vidmAuthCodeResourceDetails")
    private VidmOAuth2AuthorizationCodeResourceDetails vidmAuthCodeResourceDetails;

    @Autowired
    @Qualifier("vidmClientCredResourceDetails")
    private VidmOAuth2ClientCredentialsResourceDetails vidmClientCredResourceDetails;
    
    // Both templates get their request factory and token provider chain replaced whenever the file
    // carries a thumbprint.
    @Autowired
    @Qualifier("oauth2ClientCredRestTemplate")
    private OAuth2RestTemplate oauth2ClientCredRestTemplate;

    @Autowired
    @Qualifier("oauth2AuthCodeRestTemplate")
    private OAuth2RestTemplate oauth2AuthCodeRestTemplate;

    // propFile is set first because the reload and getFile both read it; the file is read once
    // here so settings are loaded before any watch event arrives.
    @PostConstruct
    public void init() {

        logger.debug("In VidmOAuth2ResourceHelper init()");
        
        // locate the vIDM properties file
        propFile = new File(VIDM_PROP_DIR + VIDM_PROP_FILE);

        //read the property file and update the VIDM resource details.
        updateResourcesFromVidmPropFile();

        //start the watcher for the property file changes.
        MultiFileWatcher.instance().startFileWatcher(this);
    }

    // Unregisters this observer from the shared MultiFileWatcher instance that init started it on.
    @PreDestroy
    public void shutdown() {
        logger.debug("In VidmOAuth2ResourceHelper shutdown()");
        
        //stop the watcher for the property file
        MultiFileWatcher.instance().stopFileWatcher(this);
    }
    
    // Logs ids, grant types, URIs, scopes and token names of both resource details at info level,
    // but not the client secrets; each reload that gets past both flags without throwing calls it.
    public void logResourceDetails(){
    
        logger.info("id: " + this.vidmAuthCodeResourceDetails.getId());
        logger.info("lbEnable: " + this.lbEnable);
        logger.info("vIdmEnable: " + this.vIdmEnable);
        logger.info("vIdmHostName: " + this.getvIdmHostName());
        logger.info("grantTypeAdmin: " + this.vidmClientCredResourceDetails.getGrantType());
        logger.info("grantTypeUser: " + this.vidmAuthCodeResourceDetails.getGrantType());
        logger.info("clientIdAdmin: " + this.vidmClientCredResourceDetails.getClientId());
        logger.info("clientIdUser: " + this.vidmAuthCodeResourceDetails.getClientId());
        logger.info("accessTokenUriAdmin: " + this.vidmClientCredResourceDetails.getAccessTokenUri());
        logger.info("accessTokenUriUser: " + this.vidmAuthCodeResourceDetails.getAccessTokenUri());
        logger.info("userAuthorizationUriUser: " + this.vidmAuthCodeResourceDetails.getUserAuthorizationUri());
        logger.info("scopeAdmin: " + this.vidmClientCredResourceDetails.getScope());
        logger.info("scopeUser: " + this.vidmAuthCodeResourceDetails.getScope());
        logger.info("tokenNameAdmin: " + this.vidmClientCredResourceDetails.getTokenName());
        logger.info("tokenNameUser: " + this.vidmAuthCodeResourceDetails.getTokenName());
        
    }
    
    /*
     * Updates the underlying Http Connection Factory of the OAuth2 rest templates
     */

    public void updateOAuth2RestTemplateRequestFactory(OAuth2RestTemplate ...restTemplates) throws IOException, KeyStoreException,
    	NoSuchAlgorithmException, CertificateException, KeyManagementException {
    	// Builds a fresh client stack from the current vIdmThumbprint and installs it on every
    	// template passed in; the reload passes both templates.
    	logger.debug("In VidmOAuth2ResourceHelper updateOAuth2RestTemplateRequestFactory()");
        //
        // Set up the request factories required to set the proper SSL Thumbprint for vIDM
        // Change the request factory for all rest templates (for client credentials and for authorization code)
        //
        SSLContextBuilder builder = new SSLContextBuilder();
        // The builder's context is initialised again below with null key managers, so no client
        // certificate is offered; it also gets a trust manager built from the single configured
        // thumbprint and the default SecureRandom.
        SSLContext sslContext = builder.build();
        // A one-element set; the thumbprint string is passed on exactly as read from the file.
        Set<String> serverThumbprints = new HashSet<String>(Arrays.asList(vIdmThumbprint));
        NsxTrustManager trustManager = new NsxTrustManager.NsxTrustManagerBuilder()
                                                                    .withServerThumbprints(serverThumbprints)
                                                                    .build();
        sslContext.init(null,
                                new TrustManager[] { trustManager },
                                null);
        SSLConnectionSocketFactory csf = new SSLConnectionSocketFactory(sslContext);
		CloseableHttpClient httpClient =
                HttpClients.custom()
                                .setSSLSocketFactory(csf)
                                .build();
        // One request factory serves the token providers and both templates, so token requests and
        // API calls use the same client and trust settings, and a timeout set on it later affects
        // all of them.
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setHttpClient(httpClient);

        // Each grant type's provider gets the same factory, so token fetches of any grant type go
        // through the client built above.
        OAuth2AccessTokenSupport acAccessTokenProvider = new 
        		org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeAccessTokenProvider();
        acAccessTokenProvider.setRequestFactory(requestFactory);
        OAuth2AccessTokenSupport imAccessTokenProvider = new org.springframework.security.oauth2.client.token.grant.implicit.ImplicitAccessTokenProvider();
        imAccessTokenProvider.setRequestFactory(requestFactory);
        OAuth2AccessTokenSupport roAccessTokenProvider = new org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordAccessTokenProvider();
        roAccessTokenProvider.setRequestFactory(requestFactory);
        OAuth2AccessTokenSupport ccAccessTokenProvider = new org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsAccessTokenProvider();
        ccAccessTokenProvider.setRequestFactory(requestFactory);
        
        // The chain hands a token request to a provider that supports the resource details' grant
        // type, checking them in this order.
        AccessTokenProviderChain chain = new AccessTokenProviderChain(Arrays
        		.asList((AccessTokenProvider) acAccessTokenProvider, 
        				(AccessTokenProvider) imAccessTokenProvider,
        				(AccessTokenProvider) roAccessTokenProvider, 
        				(AccessTokenProvider) ccAccessTokenProvider));
        // The templates switch to the new factory before the old client is closed, so new requests
        // from them go to the new client.
        for (OAuth2RestTemplate restTemplate : restTemplates) {
        	restTemplate.setAccessTokenProvider(chain);
        	restTemplate.setRequestFactory(requestFactory);
        }     
        // Closing the replaced client ends any requests still running on it; a close failure is
        // only logged and does not stop the version bump.
        CloseableHttpClient previousHttpClient = vidmHttpClient;
        vidmHttpClient = httpClient;
        if (previousHttpClient != null) {
            try {
                previousHttpClient.close();
            } catch (IOException e) {
                logger.warn("Failed to close previous vidm http client", e);
            }
        }
        // Raised only once the templates use the new factory.
        configVersion++;
    }

    // Returns the file to watch; it is null until init runs.
    @Override
    public File getFile() {
    	return propFile;
    }
        
    // Synchronized so that reloads from watch events run one at a time; delete and other event
    // kinds are ignored, so a deleted file leaves the last settings in place.
    @Override
    public synchronized void update(WatchEvent.Kind<?> key) {
    	if (key == StandardWatchEventKinds.ENTRY_MODIFY || 
    			key == StandardWatchEventKinds.ENTRY_CREATE) {    	    		
    		updateResourcesFromVidmPropFile();      		
    	}       	
    }

    public int getConfigVersion() {
        return configVersion;
    }
    
    // The catch below only logs, so any field set before an exception stays changed; a missing
    // file or missing lb_enable returns with everything as the last reload left it.
    private void updateResourcesFromVidmPropFile() {
	
			logger.debug("In VidmOAuth2ResourceHelper updateResourcesFromVidmPropFile()");
							
            //Check whether the properties file exists in the system or not
            if (!propFile.exists()){
                logger.info("Vidm configuration properties file doesn't exist in this platform");
                // At startup this leaves the defaults in place: vIDM disabled and host localhost.
                return;
            }
            
            //read the property file and process the content
            try(InputStream in = new FileInputStream(propFile)) {
                Properties config = new Properties();

                // Properties.load reads the stream as ISO 8859-1 key=value lines, and a repeated
                // key keeps its last value.
                config.load(in);
                logger.debug("updateResourcesFromVidmPropFile : The value of config properties : " + config.stringPropertyNames());
                String value;
                
                //Read the load balancing enablement flag from the property file
                value = config.getProperty(LB_ENABLE);
                // A missing lb_enable ends the reload before anything is changed, and any value
                // other than true or false keeps the previous flag.
                if (value == null) {
                	logger.info("Vidm properties are empty and uninitialized");
                	return;
                }
            	else if (value.equalsIgnoreCase("False")) lbEnable = false;
            	else if (value.equalsIgnoreCase("True")) lbEnable = true;
            	                
                //Read the vIDM enablement flag from the property file
                value = config.getProperty(VIDM_ENABLE);
                // Values other than true or false, in any case, keep the previous flag.
                if (value == null) {
                	logger.info("Vidm properties are empty and uninitialized");
                	// By this point lbEnable may already have changed, while everything else keeps
                	// its old value.
                	return;
                }
            	else if (value.equalsIgnoreCase("False")) vIdmEnable = false;
            	else if (value.equalsIgnoreCase("True")) vIdmEnable = true;
            	
            	                
                //Read and set the OAuth2 pre-established details from the property file
                setvIdmHostName(config.getProperty(VIDM_HOST_NAME));
                // A missing host name sets the host to null, so each URI here then contains the
                // text "null" where the host should be.
                vidmAuthCodeResourceDetails.setAccessTokenUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN + getvIdmHostName() + VIDM_ACCESS_TOKEN_URI);
            	vidmAuthCodeResourceDetails.setUserAuthorizationUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN + getvIdmHostName() + VIDM_USER_AUTHORIZATION_URI);
            	// The client-credentials details need only the token URI, since that grant has no
            	// user authorization step.
            	vidmClientCredResourceDetails.setAccessTokenUri(VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN + getvIdmHostName() + VIDM_ACCESS_TOKEN_URI);
            	
            	vidmClientCredResourceDetails.setClientId(config.getProperty(VIDM_ADMIN_CLIENT_ID));

            	vIdmEncryptedAdminSecretPassword = config.getProperty(VIDM_ADMIN_CLIENT_SECRET);
        	    //  base64 decode the secret and strip its trailing 16 characters
            	if (vIdmEncryptedAdminSecretPassword !=null && !vIdmEncryptedAdminSecretPassword.isEmpty())
            	{
            		// Example: a value that decodes to a 40-character string keeps its first 24
            		// characters as the admin secret. Invalid Base64, or a decoded string shorter
            		// than 16 characters, throws here; the catch at the end logs it, and the user
            		// client id, secret and thumbprint keep their previous values.
            		byte[] decodedBytes = Base64.getDecoder().decode(vIdmEncryptedAdminSecretPassword);
            		// The bytes are turned into a string with the platform default charset.
            		vIdmDecryptedAdminSecretPassword = new String(decodedBytes);
            		vIdmDecryptedAdminSecret = vIdmDecryptedAdminSecretPassword.substring(0, vIdmDecryptedAdminSecretPassword.length()-16);
            		vidmClientCredResourceDetails.setClientSecret(vIdmDecryptedAdminSecret);
            	}else{            		
            		// Reached when the property is missing or empty, so the secret becomes null or
            		// the empty string.
            		vidmClientCredResourceDetails.setClientSecret(config.getProperty(VIDM_ADMIN_CLIENT_SECRET));
            	}
            	            	
            	// The user client id and secret are used as read, with no decoding.
            	vidmAuthCodeResourceDetails.setClientId(config.getProperty(VIDM_USER_CLIENT_ID));
            	vidmAuthCodeResourceDetails.setClientSecret(config.getProperty(VIDM_USER_CLIENT_SECRET));

                //check if the thumbprint is equal to null
            	vIdmThumbprint = config.getProperty(VIDM_THUMBPRINT);
                if(vIdmThumbprint == null) {
                	logger.error("Vidm thumbprint is null in property file");                	
                } else {
                	// Both templates are rebuilt from this one thumbprint.
                	updateOAuth2RestTemplateRequestFactory(oauth2ClientCredRestTemplate, oauth2AuthCodeRestTemplate);
                }
                // Runs whether or not the thumbprint was present.
                logResourceDetails();
            }
            catch (Throwable t) { 
                // Catches Throwable so that a bad file does not pass an exception on to init or
                // update.
                logger.error("Error processing vidm prop file: ", t);
            }        
        
    }
    
    // Holds the last vidm_enable value that was true or false, ignoring case; it is false until a
    // file sets it.
    public boolean isVidmEnabled() {
    	return vIdmEnable;
    }
    
	public boolean isVidmHealthy() {
		// The URL names the record of the authorization-code (user) client id but is fetched with
		// the client-credentials template, so a true result needs both a fresh admin token and
		// that record.
		String url = VIDM_HTTPS_PROTOCOL + VIDM_HTTPS_PROTOCOL_URL_TOKEN + getvIdmHostName() + VIDM_OAUTH_CLIENT_URI
				+ "/" + vidmAuthCodeResourceDetails.getClientId();

		try {
			HttpHeaders headers = new HttpHeaders();
			headers.set(HttpHeaders.CONTENT_TYPE, "application/json");
			HttpEntity<Object> entity = new HttpEntity<Object>(headers);

			// the following statement is to make sure oauth2ClientCredRestTemplate
			// will get a new token to call getForObject, please refer to
			// org.springframework.security.oauth2.client.OAuth2RestTemplate.acquireAccessToken(boolean,
			// boolean)
			// before calling url.
			oauth2ClientCredRestTemplate.getOAuth2ClientContext().setAccessToken(null);

			// getForEntity will throw HttpServerErrorException.ServiceUnavailable in case
			// of 503 server error
			ClientHttpRequestFactory requestFactory = oauth2ClientCredRestTemplate.getRequestFactory();
			// These timeouts are set on the factory that, after a reload, the authorization-code
			// template and the token providers also use, so they stay in force for their later
			// calls too.
			if (requestFactory instanceof HttpComponentsClientHttpRequestFactory) {
				HttpComponentsClientHttpRequestFactory rf = (HttpComponentsClientHttpRequestFactory) requestFactory;
				rf.setConnectTimeout(vidmServerConnectTimeout);
				rf.setConnectionRequestTimeout(vidmServerConnectTimeout);
				rf.setReadTimeout(vidmServerConnectTimeout);
			} else {
				logger.error("Oauth2ClientCredRestTemplate has a invalid ClientHttpRequestFactory class.");
				// This exception is caught by the Throwable handler below, so the check returns
				// false instead of throwing.
				throw new RuntimeException("Oauth2ClientCredRestTemplate has a invalid ClientHttpRequestFactory class.");
			}
			ResponseEntity<String> resp = oauth2ClientCredRestTemplate.getForEntity(url, String.class,
					new Object[] { entity });

			// If reach here, the vIDM and LB check healthy.
			Assert.notNull(resp.getBody());
			// A null body makes the Assert throw IllegalArgumentException, which the Throwable
			// handler turns into false.
			return true;
		} catch (RestClientException e) {
			// RestClientException covers HTTP error statuses such as 503 and I/O errors; any other
			// failure goes to the second handler, which also returns false.
			logger.error("Failed to get the client id from url " + url + " due to RestClientException", e);
			return false;		
		} catch (Throwable t) {
			logger.error("Failed to get the client id from url " + url, t);
			return false;
		}
	}
    
    public String getvIdmHostName() {
        return vIdmHostName;
    }

    // Each reload sets this from vidm.host_name, possibly to null.
    public void setvIdmHostName(String vIdmHostName) {
        this.vIdmHostName = vIdmHostName;
    }
    
}
