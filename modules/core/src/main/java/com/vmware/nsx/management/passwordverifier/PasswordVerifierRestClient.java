/*
 * Posts a request to the local node API on port 7441 and folds the outcome into a
 * PasswordVerifierResult instead of throwing. Each call builds a fresh RestTemplate-backed
 * configuration, sends the request, and maps the status or exception to a success flag, a code and
 * a message.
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

public class PasswordVerifierRestClient {
	public static final int NAPI_PORT = 7441;
	public static final String LOCAL_HOSTNAME = "localhost";
	public static final String LOCAL_HOST_BASE_URL = "http://localhost";
	private static Logger logger = Logger.getLogger(LogMessageId.SYSTEM, "nsx-manager", "password-verifier");
	private RestConnectionConfiguration restConnectionConfiguration;

	public <T> PasswordVerifierResult sendPostRequestToNAPI(String uri, Object message, Class<T> clazz,
			MediaType contentType) {
		// The URL is the fixed local base, a colon, the port and the given uri, so uri must start
		// with a slash.
		String url = new StringBuilder(PasswordVerifierRestClient.LOCAL_HOST_BASE_URL).append(":")
				.append(PasswordVerifierRestClient.NAPI_PORT).append(uri).toString();
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(contentType);
		@SuppressWarnings({ "unchecked" })
		HttpEntity<Object> entity = new HttpEntity<Object>(message, headers);
		ResponseEntity<T> result = null;
		// Replaced on every call, so the field only reflects the latest request.
		this.restConnectionConfiguration = getRestConnectionConfiguration(LOCAL_HOSTNAME, NAPI_PORT);
		PasswordVerifierResult passwordVerifierResult = new PasswordVerifierResult();
		try {
			result = this.restConnectionConfiguration.getRestTemplate()
					.exchange(url, HttpMethod.POST, entity, clazz, new Object[0]);
			logger.info(Logger.SYSLOG_MARKER, "password Status code : " + result.getStatusCode());
			// Only exactly 200 counts as success; any other status that raises no exception falls
			// through to UNEXPECTED_ERROR with code -1.
			if (result.getStatusCode().value() == 200) {
				return createResult(passwordVerifierResult, true, result.getStatusCode().value(), "OK");
			}
		} catch (HttpClientErrorException ex) {
			logger.error(Logger.SYSLOG_MARKER, Integer.valueOf(-1), ex,
					new StringBuilder(
							"Http client error happened in passwordverifier. msg: ")
									.append(ex.getResponseBodyAsString()).toString(),
					new Object[0]);
			return createResult(passwordVerifierResult, false, ex.getStatusCode().value(),
					ex.getResponseBodyAsString());
		} catch (HttpServerErrorException ex) {
			// 5xx replies keep their status but report the exception message, not the body.
			logger.error(Logger.SYSLOG_MARKER, Integer.valueOf(-1), ex,
					"Error occured while verifying password" + ex.getMessage(), new Object[0]);
			return createResult(passwordVerifierResult, false, ex.getStatusCode().value(), ex.getMessage());
		} catch (Exception ex) {
			// Failures with no HTTP status, such as a refused connection, get code -1; this catch
			// must stay after the two specific ones.
			logger.error(Logger.SYSLOG_MARKER, Integer.valueOf(-1), ex,
					"Error occured while verifying password" + ex.getMessage(), new Object[0]);
			return createResult(passwordVerifierResult, false, -1, ex.getMessage());
		}
		return createResult(passwordVerifierResult, false, -1, "UNEXPECTED_ERROR");
	}

	private RestConnectionConfiguration getRestConnectionConfiguration(String host, int port) {
		RestConnectionConfiguration restConnectionConfig =
				new RestConnectionConfiguration(new RestTemplate());
		// Only hosts starting with localhost get an HTTP connection configured.
		if (host.startsWith(LOCAL_HOSTNAME)) {
			restConnectionConfig.configureConnection(host, port, ConnectionType.HTTP, "a", "a", null, true);
		}
		return restConnectionConfig;
	}

	/**
	 * Fills and returns the object it was given, so each call reuses the instance created at its
	 * start.
	 */
	private PasswordVerifierResult createResult(PasswordVerifierResult passwordVerifierResult,
			boolean success, int code, String message) {
		passwordVerifierResult.setSuccess(success);
		passwordVerifierResult.setCode(code);
		passwordVerifierResult.setMessage(message);
		return passwordVerifierResult;
	}
}
