/*
 * Posts a body to the node API on localhost port 7441 over plain HTTP and reduces the outcome to a
 * PasswordVerifierResult of success flag, status code and message. sendPostRequestToNAPI builds a
 * fresh RestTemplate-backed connection configuration on every call and sends the request. It maps
 * each outcome, exceptions included, into a result instead of throwing. createResult fills the
 * single result object that every return path uses.
 */
package com.vmware.nsx.management.passwordverifier;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.rest.ConnectionType;
import com.vmware.nsx.management.common.rest.RestConnectionConfiguration;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Password Verifier RestClient that is used to make calls to nAPI
 *
 */
public class PasswordVerifierRestClient {

    public static final String LOCAL_HOST_BASE_URL = "http://localhost";
    public static final String LOCAL_HOSTNAME = "localhost";
    public static final int NAPI_PORT = 7441;


    private static Logger logger = Logger.getLogger(LogMessageId.SYSTEM, "nsx-manager", "password-verifier");

    private RestConnectionConfiguration restConnectionConfiguration;

    public <T> PasswordVerifierResult sendPostRequestToNAPI(final String uri, final Object message,
            Class<T> clazz, MediaType contentType) {
        String url = LOCAL_HOST_BASE_URL + ":" + NAPI_PORT + uri;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(contentType);
        HttpEntity<Object> entity = new HttpEntity<>(message, headers);
        ResponseEntity<T> result = null;
        // The configuration is rebuilt and stored in the field on every call, so the field only
        // ever holds the one from the latest call.
        restConnectionConfiguration = getRestConnectionConfiguration(PasswordVerifierRestClient.LOCAL_HOSTNAME,
                PasswordVerifierRestClient.NAPI_PORT);
        PasswordVerifierResult responseBody = new PasswordVerifierResult();

        try {
            result = restConnectionConfiguration.getRestTemplate().exchange(url, HttpMethod.POST, entity, clazz);
            logger.info(Logger.SYSLOG_MARKER, "password Status code : " + result.getStatusCode());
            // Only exactly 200 counts as success. Any other non-error status, such as 201 or 204,
            // falls through to the UNEXPECTED_ERROR result at the end.
            if (result.getStatusCode().value() == 200) {
                return createResult(responseBody, true, result.getStatusCode().value(), "OK");
            }
        } catch (HttpClientErrorException ex) {
            logger.error(Logger.SYSLOG_MARKER, -1, ex, "Http client error happened in passwordverifier. msg: "
                    + ex.getResponseBodyAsString());
            // 4xx responses keep the response body as the message, which the caller parses as JSON
            // when the code is 400.
            return createResult(responseBody, false, ex.getStatusCode().value(), ex.getResponseBodyAsString());
        } catch (HttpServerErrorException ex) {
            logger.error(Logger.SYSLOG_MARKER, -1, ex, "Error occured while verifying password" + ex.getMessage());
            // 5xx responses carry the exception message rather than the response body.
            return createResult(responseBody, false,ex.getStatusCode().value(), ex.getMessage());
        } catch (Exception ex) {
            logger.error(Logger.SYSLOG_MARKER, -1, ex, "Error occured while verifying password" + ex.getMessage());
            // Any other failure, such as a refused connection, is reported with code -1.
            return createResult(responseBody, false, -1, ex.getMessage());
        }

        return createResult(responseBody, false, -1, "UNEXPECTED_ERROR");
    }

    private RestConnectionConfiguration getRestConnectionConfiguration(String host, int port) {
        RestConnectionConfiguration restConnectionConfig = new RestConnectionConfiguration(new RestTemplate());
        // Only hosts that start with "localhost" are configured for HTTP; any other host gets back
        // a configuration holding just its RestTemplate.
        if (host.startsWith(PasswordVerifierRestClient.LOCAL_HOSTNAME)) {
            restConnectionConfig.configureConnection(host, port, ConnectionType.HTTP, "a", "a", null, true);
        }
        return restConnectionConfig;
    }

    /**
     * Fills in and returns the object that was passed in, so the caller receives the same instance
     * it created.
     */
    private PasswordVerifierResult createResult(PasswordVerifierResult passwordVerifierResult, boolean success,
            int code, String message) {
        passwordVerifierResult.setSuccess(success);
        passwordVerifierResult.setCode(code);
        passwordVerifierResult.setMessage(message);
        return passwordVerifierResult;
    }
}
