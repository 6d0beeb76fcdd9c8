/*
 * Defines the reputation service's error identifiers, each pairing a numeric id with the HTTP
 * status reported for it. Ids sit inside the range reserved by the annotation on the type. A
 * one-argument constructor defaults the status to 500. toString joins the fixed module name and
 * the id with a colon, so callers logging a constant get a module-qualified code.
 */
package com.vmware.nsx.reputationservice.exception;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Reserves 500101–500250 for this module; the constants below use 500101–500129, so new ids must
 * stay within the remaining span.
 */
@ErrorCodesRangeAllocation(ranges = {
    @ErrorCodesRangeAllocation.Range(start = 500101, end = 500250, comment = "Reputation service error codes"),
})

public enum ReputationServiceErrorCodes implements ErrorId {

    // Ids must be unique across constants. Only the three pub/sub create/start/stop errors map to
    // 400, and only the three forbidden-register/license errors map to 403.
    REPUTATION_SERVICE_GENERIC_ERROR_ID(500101),

    REPUTATION_CLOUD_SERVICE_AUTH_HTTP_RESPONSE_NULL_ERROR(500102),
    REPUTATION_CLOUD_SERVICE_REGISTER_HTTP_RESPONSE_NULL_ERROR(500103),
    REPUTATION_CLOUD_SERVICE_GET_REPUTATION_HTTP_RESPONSE_NULL_ERROR(500104),
    REPUTATION_SERVICE_SQL_ERROR(500105),
    REPUTATION_SERVICE_ENCRYPTION_ERROR(500106),
    REPUTATION_SERVICE_DECRYPTION_ERROR(500107),
    REPUTATION_SERVICE_PUBSUB_CREATE_SUBSCRIPTION_ERROR(500108, HttpStatus.BAD_REQUEST),
    REPUTATION_SERVICE_PUBSUB_START_SUBSCRIPTION_ERROR(500109, HttpStatus.BAD_REQUEST),
    REPUTATION_SERVICE_PUBSUB_STOP_SUBSCRIPTION_ERROR(500110, HttpStatus.BAD_REQUEST),
    REPUTATION_SERVICE_PUBSUB_GET_SUBSCRIPTION_ERROR(500111),
    REPUTATION_CLOUD_SERVICE_UPDATE_REPUTATION_HTTP_RESPONSE_NULL_ERROR(500112),
    REPUTATION_CLOUD_SERVICE_PARSING_ERROR(500113),
    REPUTATION_CLOUD_SERVICE_BASE_HTTP_ERROR(500114),
    REPUTATION_CLOUD_SERVICE_FORBIDDEN_RE_REGISTER_WITH_SAME_CLIENT_ID_HTTP_ERROR(500115, HttpStatus.FORBIDDEN),
    REPUTATION_CLOUD_SERVICE_ERROR_RESPONSE_PARSE_ERROR(500116),
    REPUTATION_SERVICE_FAILED_TO_PUBLISH_HASHES_TO_ASDS(500117),
    REPUTATION_SERVICE_LICENSE_CONFIG_FILE_IO_ERROR(500118),
    REPUTATION_SERVICE_LICENSE_INFO_JSON_PARSING_ERROR(500119),
    REPUTATION_CLOUD_SERVICE_FORBIDDEN_INVALID_LICENSE_HTTP_ERROR(500120, HttpStatus.FORBIDDEN),
    REPUTATION_SERVICE_LICENSE_PROVIDER_NO_VALID_LICENSE_FOUND(500121),
    REPUTATION_SERVICE_LICENSE_INFO_NO_LICENSES_FOUND(500122),
    REPUTATION_SERVICE_LICENSE_PROVIDER_GENERIC_ERROR(500123),
    REPUTATION_SERVICE_PROXY_PROVIDER_EMPTY_OR_NULL_PROXY_SETTINGS(500124),
    REPUTATION_SERVICE_PROXY_PROVIDER_JSON_PARSE_ERROR_PROXY_SETTINGS(500125),
    REPUTATION_SERVICE_PROXY_INVALID_SCHEME_ERROR(500126),
    REPUTATION_SERVICE_PROXY_PROVIDER_GENERIC_ERROR(500127),
    REPUTATION_CLOUD_SERVICE_FORBIDDEN_FRESH_REGISTER_WITH_NEW_CLIENT_ID_HTTP_ERROR(500128, HttpStatus.FORBIDDEN),
    REPUTATION_CLOUD_SERVICE_GET_HEALTHCHECK_API_ERROR(500129);

    // Field separator for formatted string
    private static final String FIELD_SEPARATOR = ":";

    // Delegates with INTERNAL_SERVER_ERROR, so any constant given only an id reports HTTP 500.
    private ReputationServiceErrorCodes(int id) {
        this(id, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    private ReputationServiceErrorCodes(int id, HttpStatus status) {
        this.id = id;
        this.status = status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpStatus getHttpCode() {
        return status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModuleName() {
        // The same text for every constant; it also forms the prefix used by toString.
        return "NSX Reputation Services";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For REPUTATION_CLOUD_SERVICE_PARSING_ERROR this yields "NSX Reputation Services:500113".
        builder.append(getModuleName()).append(ReputationServiceErrorCodes.FIELD_SEPARATOR).append(getId());
        return builder.toString();
    }

    // Set once per constant in the constructor and never changed.
    private final int id;

    private final HttpStatus status;
}
