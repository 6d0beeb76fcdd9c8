package com.vmware.nsx.reputationservice.utils;

import com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes;
import com.vmware.nsx.reputationservice.exception.ReputationServicesException;

import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Maps the error code of a 403 answer of the reputation cloud service to the exception that tells
 * the caller what to do: register again with the same client id, register afresh with a new one,
 * or stop because the licence is not valid. Other codes return without throwing.
 */
@Component
public class ReputationCloudServiceErrorCodeValidator {

    public void parseReputationCloudServiceErrorCodeAndThrow(HttpClientErrorException ex, int errorCode) {
        if (errorCode == Constants.INVALID_LICENSE) {
            throw new ReputationServicesException(ex,
                    ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_FORBIDDEN_INVALID_LICENSE_HTTP_ERROR,
                    "Reputation cloud service refused the licence, error code {}", errorCode);
        }
        if (errorCode == Constants.RE_REGISTER_INVALID_CREDENTIALS || errorCode == Constants.RE_REGISTER_CLIENT_DISABLED
                || (errorCode >= Constants.RE_REGISTER_ERROR_CODE_RANGE_START
                        && errorCode <= Constants.RE_REGISTER_ERROR_CODE_RANGE_END)) {
            throw new ReputationServicesException(ex,
                    ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_FORBIDDEN_RE_REGISTER_WITH_SAME_CLIENT_ID_HTTP_ERROR,
                    "Reputation cloud service asks to register again with the same client id, error code {}", errorCode);
        }
        if (errorCode >= Constants.FRESH_REGISTER_ERROR_CODE_RANGE_START
                && errorCode <= Constants.FRESH_REGISTER_ERROR_CODE_RANGE_END) {
            throw new ReputationServicesException(ex,
                    ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_FORBIDDEN_FRESH_REGISTER_WITH_NEW_CLIENT_ID_HTTP_ERROR,
                    "Reputation cloud service asks to register with a new client id, error code {}", errorCode);
        }
    }
}
