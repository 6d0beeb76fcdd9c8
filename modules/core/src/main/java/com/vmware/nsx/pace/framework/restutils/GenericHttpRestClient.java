package com.vmware.nsx.pace.framework.restutils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Sends requests over plain http to one host. A 403 is retried at once, a 503 is retried after a
 * pause, and a cause of UnknownHostException is rethrown as the project's UnknownHostException.
 */
@Deprecated
@Configurable
public class GenericHttpRestClient implements EndPointRestClient {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private static final int NUMBER_OF_RETRIES = 3;
    private static final String HTTP = "http";
    private static final int SERVICE_UNAVAILABLE_RETRY_COUNT = 12;
    private static final int SERVICE_UNAVALABLE_TIMEOUT = 20000;

    private RestTemplate restTemplate;
    private String hostName;
    private String protocol;

    /**
     * Creates a client that sends plain http requests to the given host.
     * @param hostName the host the requests are sent to.
     */
    public GenericHttpRestClient(String hostName) {
        this.hostName = hostName;
        this.restTemplate = RestUtils.getRestTemplate();
        this.protocol = HTTP;

        /*
         * JSON converter first, plain string converter as fallback.
         */
        this.restTemplate.setMessageConverters(
                Collections.singletonList(JsonUtil.getMessageConverter()));
        // The JSON converter is tried first because it is first in the list; the string converter
        // comes after it for payloads the JSON converter does not take.
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    /**
     * <p>
     * Executes a generic http request type using the RestTemplate abstraction.
     *
     * @param url           the path appended to the protocol and host
     * @param method        the HTTP method
     * @param request       The payload of the request.
     * @param responseType  the type to marshall the response to.
     * @param uriVariables  uri Variables.
     * @param <T> the generic type to hint at what the response should be.
     * @return a ResponseEntity of parameterized type.
     */
    @Override
    public <T> ResponseEntity<T> sendRequest(String url, HttpMethod method, Object request,
                                             Class<T> responseType, Object... uriVariables) {
        // Sends a JSON body and asks for JSON back.
        return sendRequest(url, method, request, responseType, getRequestHttpHeaders(),
                uriVariables);
    }

    /**
     * <p>
     * Executes a generic http request type using the RestTemplate abstraction.
     * The same method with an option to override HTTP header.
     *
     * @param url           the path appended to the protocol and host
     * @param method        the HTTP method
     * @param request       The payload of the request.
     * @param responseType  the type to marshall the response to.
     * @param httpHeaders   the headers sent with the request.
     * @param uriVariables  uri Variables.
     * @param <T> the generic type to hint at what the response should be.
     * @return a ResponseEntity of parameterized type.
     */
    @Override
    public <T> ResponseEntity<T> sendRequest(String url, HttpMethod method, Object request,
                                             Class<T> responseType, HttpHeaders httpHeaders,
                                             Object... uriVariables) {
        int serviceUnavailableRetries = 0;

        String finalUrl = protocol + "://" + hostName + url;
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(request, httpHeaders);
        // Up to NUMBER_OF_RETRIES + 1 = 4 counted attempts.
        for(int count = 0; count <= NUMBER_OF_RETRIES; ++count) {
            try {
                logger.info("API {} {} is called with request {} and httpHeaders {} and uriVariables"
                        + " {}", method, finalUrl,
                        request != null ? getJsonString(request) : "null", httpHeaders,
                        uriVariables);
                ResponseEntity<T> resp = restTemplate.exchange(finalUrl,
                        method, requestEntity, responseType, uriVariables);
                logger.debug("Received Response from {}. Response: {}",
                        hostName, getJsonString(resp));
                return resp;
            } catch(HttpClientErrorException e) {
                // A 403 is retried with no pause. On the fourth attempt it is logged and rethrown
                // like any other client error.
                if(HttpStatus.FORBIDDEN.equals(e.getStatusCode()) && count < NUMBER_OF_RETRIES) {
                    logger.warn(e, "Authentication failure with {}, will retry", this.hostName);
                } else {
                    logger.error(PaceErrorCode.CONNECTION_ERROR.getId(),
                            "Error in running REST API {} {} due to {}", method, finalUrl, e);
                    throw e;
                }
            } catch (HttpServerErrorException e) {
                // A 503 on the last counted attempt is rethrown even if pauses remain.
                if (HttpStatus.SERVICE_UNAVAILABLE.equals(e.getStatusCode()) &&
                        count < NUMBER_OF_RETRIES) {
                    logger.warn("Service unavailable attempt: {} retries left: {}", count, serviceUnavailableRetries);
                    // 503 retries do not use up the regular retry count
                    if (serviceUnavailableRetries < SERVICE_UNAVAILABLE_RETRY_COUNT) {
                        serviceUnavailableRetries += 1;
                        // Undoes the loop increment so this attempt is not counted. There are at
                        // most 12 such pauses of 20 s, about 4 minutes in all. After that, further
                        // 503s use up counted attempts with no pause.
                        count -= 1;
                        try {
                            Thread.sleep(SERVICE_UNAVALABLE_TIMEOUT);
                        } catch (InterruptedException ie) {
                            // An interrupt keeps the thread's interrupt flag and ends the retries with the 503.
                            ie.printStackTrace();
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }
                } else {
                    throw e;
                }
            } catch (Throwable e) {
                // Only a cause of UnknownHostException is mapped, with the host name attached.
                if (e.getCause() != null && e.getCause() instanceof UnknownHostException) {
                    throw new com.vmware.nsx.pace.common.exceptions.UnknownHostException(e.getCause(),
                            PaceErrorCode.UNKNOWN_HOST, hostName);
                } else {
                    // Any other failure is logged and rethrown. Unlike sendGetRequest, this method
                    // does not try it again.
                    try {
                        logger.warn("REST API failed: {} {} {}", url, method, getJsonString(request));
                        throw e;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        throw e;
                    }
                }
            }
        }

        return null;
    }

    /**
     * <p>
     * Executes a generic http request type using the RestTemplate abstraction.
     *
     * @param url the path appended to the protocol and host
     * @param responseType the type to marshall the response to.
     * @param <T> the generic type to hint at what the response should be.
     * @return a ResponseEntity of parameterized type.
     */
    @Override
    public <T> ResponseEntity<T> sendGetRequest(String url, Class<T> responseType) {

        int serviceUnavailableRetries = 0;
        String finalUrl = protocol + "://" + hostName + url;
        for (int count = 0; count <= NUMBER_OF_RETRIES; ++count) {
            try {
                logger.debug("API {} {} called.", "GET", finalUrl);
                ResponseEntity<T> resp = restTemplate.getForEntity(finalUrl, responseType);
                logger.debug("Received Response from {}. Response:{}", hostName, getJsonString(resp));
                return resp;
            } catch (HttpClientErrorException e) {
                if (HttpStatus.FORBIDDEN.equals(e.getStatusCode()) &&
                        count < NUMBER_OF_RETRIES) {
                    logger.warn(e, "Authentication failure with {}, will retry", this.hostName);
                } else {
                    logger.error(PaceErrorCode.CONNECTION_ERROR.getId(),
                            "Error in running REST api GET {}:{}", finalUrl, e.getStackTrace());
                    throw e;
                }
            } catch (HttpServerErrorException e) {
                // Logged for every 5xx status, not only 503.
                logger.warn("Service unavailable attempt: {} retries left: {}", count, serviceUnavailableRetries);
                if (HttpStatus.SERVICE_UNAVAILABLE.equals(e.getStatusCode()) &&
                        count < NUMBER_OF_RETRIES) {
                    // 503 retries do not use up the regular retry count
                    if (serviceUnavailableRetries < SERVICE_UNAVAILABLE_RETRY_COUNT) {
                        serviceUnavailableRetries += 1;
                        count -= 1;
                        try {
                            Thread.sleep(SERVICE_UNAVALABLE_TIMEOUT);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }
                } else {
                    throw e;
                }
            } catch (Throwable e) {
                if (e.getCause() != null && e.getCause() instanceof UnknownHostException) {
                    throw new com.vmware.nsx.pace.common.exceptions.UnknownHostException(e.getCause(),
                            PaceErrorCode.UNKNOWN_HOST, hostName);
                } else {
                    // Other failures are printed and the request is tried again
                    try {
                        logger.warn("REST API Get request failed: {}", url);
                        throw e;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (count == NUMBER_OF_RETRIES) {
                            throw e;
                        }
                    }
                }
            }
        }
        // Not reached in practice: the fourth attempt either returns a response or throws its
        // failure to the caller.
        return null;
    }

    /**
     * Default headers for the sendRequest overload called without headers.
     */
    private HttpHeaders getRequestHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
        return headers;
    }

    /**
     * With debug off, the object itself is returned, so the logger formats it with toString and no
     * JSON is built. With debug on, it is serialised, and a serialisation failure gives an empty
     * string.
     */
    public static Object getJsonString(Object node) {
        if (!logger.isDebugEnabled()) {
            return node == null ? "null" : node;
        } else {
            return JsonUtil.getJsonString(node);
        }
    }
}
