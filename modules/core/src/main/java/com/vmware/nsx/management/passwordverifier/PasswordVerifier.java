/*
 * Checks a password by posting it as JSON to a local node API action and translating the reply.
 * The method either returns true or throws. A 400 reply becomes an InvalidArgumentException
 * carrying the server's error message, and any other failure becomes an InternalServerException.
 */
package com.vmware.nsx.management.passwordverifier;

import com.google.gson.Gson;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.InternalServerException;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

public class PasswordVerifier {
	private static Logger logger = Logger.getLogger(LogMessageId.SYSTEM, "nsx-manager", "password-verifier");

	public boolean isValidPassword(String password) {
	    Map<String, String> requestBodyMap = new HashMap<String, String>();
		requestBodyMap.put("password", password);
		final String uri = "/api/v1/node/users?action=test_user_password";
		Gson gson = new Gson();
        // The map serializes to a JSON object with the single key password.
        String nAPIBody =gson.toJson(requestBodyMap);
		PasswordVerifierRestClient passwordVerifierRestClient = new PasswordVerifierRestClient();
		PasswordVerifierResult responseBody =
				passwordVerifierRestClient.sendPostRequestToNAPI(uri, nAPIBody, String.class, MediaType.APPLICATION_JSON);
		if(responseBody.getSuccess()) {
			return true;
		} else {

			if (responseBody.getCode() == HttpStatus.BAD_REQUEST.value()) {
				// On failure the message holds the raw response body, parsed here into
				// ErrorResponse to pull out error_message.
				ErrorResponse errorResponse = gson.fromJson(responseBody.getMessage(), ErrorResponse.class);
				String errorMessage = errorResponse == null ? null : errorResponse.getError_message();
				// A missing or empty message falls back to a generic text; only a real message is
				// written to syslog.
				if (errorMessage == null) {
					errorMessage = "Unknown error in request";
				} else {
					if (errorMessage.isEmpty()) {
						errorMessage = "Unknown error in request";
					} else {
						logger.info(Logger.SYSLOG_MARKER, "Password Error : {}", errorMessage);
					}
				}

				responseBody.setMessage(errorMessage);
				logger.error(ErrorCode.PASSWORD_NOT_STRONG_ENOUGH.getId(), "Password: {}\n",
						errorMessage);
				throw new InvalidArgumentException(ErrorCode.PASSWORD_NOT_STRONG_ENOUGH, new Object[] { "Password: " + errorMessage });
			} else {
				// Covers every other code, such as another 4xx, a 5xx, or the -1 the client uses
				// when no usable status came back.
				logger.error(ErrorCode.GENERAL_SERVER_ERROR.getId(), "Password: {}\n",
						responseBody.getMessage());
				throw new InternalServerException(ErrorCode.GENERAL_SERVER_ERROR, new Object[] { "Password: "
						+ responseBody.getMessage() });
			}
		}
	}

}
