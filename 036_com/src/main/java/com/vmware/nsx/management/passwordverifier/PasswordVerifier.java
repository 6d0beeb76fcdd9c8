/*
 * Checks a candidate password with the local node API's password test action and turns a refusal
 * into an exception. isValidPassword builds a one-field JSON body with Gson and hands it to
 * PasswordVerifierRestClient. It then reads the PasswordVerifierResult: success returns true, a
 * 400 becomes InvalidArgumentException carrying the server's error_message, and any other failure
 * becomes InternalServerException.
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

import org.springframework.http.MediaType;

public class PasswordVerifier {

    private static Logger logger = Logger.getLogger(LogMessageId.SYSTEM, "nsx-manager", "password-verifier");

    public boolean isValidPassword(String password) {
        // Build the request body
        Map<String, String> requestBodyMap = new HashMap<String, String>();
        requestBodyMap.put("password",password);

        // Create URI
        String uri = "/api/v1/node/users?action=test_user_password";

        // Convert the request body map into JSON using Gson
        Gson gson = new Gson();
        String nAPIBody = gson.toJson(requestBodyMap);

        // Send nAPI request
        PasswordVerifierRestClient passwordVerifierRestClient = new PasswordVerifierRestClient();
        // The client folds HTTP and transport errors into the result instead of throwing, so the
        // branches below are the only error path. As a result this method either returns true or
        // throws, and never returns false.
        PasswordVerifierResult responseBody = passwordVerifierRestClient.sendPostRequestToNAPI(uri, nAPIBody, String.class, MediaType.APPLICATION_JSON);
        if (responseBody.getSuccess()) {
            return true;
        } else {
            String errorMessage;
            if(responseBody.getCode() == 400){
                // A 400 body is parsed as ErrorResponse JSON. A missing body or a null or empty
                // error_message falls back to a generic text, so the thrown message is never
                // "Password: null".
                ErrorResponse errorResponse = gson.fromJson(responseBody.getMessage(), ErrorResponse.class);
                errorMessage = errorResponse == null ? null : errorResponse.getError_message();
                if(errorMessage == null){
                    errorMessage = "Unknown error in request";
                }
                else if(errorMessage.isEmpty()){
                    errorMessage = "Unknown error in request";
                }
                else {
                    // Only a message supplied by the server goes to syslog; the fallback text does
                    // not.
                    logger.info(Logger.SYSLOG_MARKER, "Password Error : {}",errorMessage);
                }
                responseBody.setMessage(errorMessage);
                logger.error(ErrorCode.PASSWORD_NOT_STRONG_ENOUGH.getId(), "Password: {}\n", errorMessage);
                throw new InvalidArgumentException(ErrorCode.PASSWORD_NOT_STRONG_ENOUGH, "Password: " + errorMessage);
            }
            else {
               // Any failure other than 400, including code -1 for transport errors, is reported
               // as a server error with the raw message.
               logger.error(ErrorCode.GENERAL_SERVER_ERROR.getId(), "Password: {}\n",responseBody.getMessage());
               throw new InternalServerException(ErrorCode.GENERAL_SERVER_ERROR, "Password: " + responseBody.getMessage());
            }
        }
    }
}
