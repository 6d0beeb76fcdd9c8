/*
 * Defines the common error identifiers, each pairing a numeric id with the HTTP status to report,
 * and exposes them through the ErrorId interface. toString joins the fixed module name with the
 * id, so GENERAL_SERVER_ERROR prints as "common:100". Ids fall into three bands: 100 to 105 for
 * server faults, 200 to 222 for request faults, and 230 to 239 for IP address parsing. All three
 * bands lie inside the 1 to 999 range that the allocation annotation reserves.
 */
package com.vmware.nsx.management.common.exceptions;

import org.springframework.http.HttpStatus;

/**
 * Error codes shared by every module. Ids at or below 110 are server faults that are logged as
 * errors; ids above 110 are request faults.
 */
@ErrorCodesRangeAllocation(
    ranges = {
      @ErrorCodesRangeAllocation.Range(start = 1, end = 999, comment = "Common")
    })
public enum ErrorCode implements ErrorId {
    // Server faults
    GENERAL_SERVER_ERROR(100, HttpStatus.INTERNAL_SERVER_ERROR),
    IO_EXCEPTION(101, HttpStatus.INTERNAL_SERVER_ERROR),
    FILE_IO_EXCEPTION(102, HttpStatus.INTERNAL_SERVER_ERROR),
    UNABLE_TO_LOAD_KEYSTORE(103, HttpStatus.INTERNAL_SERVER_ERROR),
    REST_CONNECTION_GENERIC_ERROR(104, HttpStatus.INTERNAL_SERVER_ERROR),
    TIMEOUT_ERROR(105, HttpStatus.GATEWAY_TIMEOUT),
    // Request faults
    BAD_REQUEST(200, HttpStatus.BAD_REQUEST),
    INVALID_ARGUMENT(201, HttpStatus.BAD_REQUEST),
    NOT_AUTHORISED(202, HttpStatus.FORBIDDEN),
    AUTHENTICATION_FAILED(203, HttpStatus.UNAUTHORIZED),
    MEDIA_TYPE_NOT_SUPPORTED(204, HttpStatus.UNSUPPORTED_MEDIA_TYPE),
    REQUEST_PARAM_TYPE_MISMATCH_ERROR(205, HttpStatus.BAD_REQUEST),
    MULTI_PART_ERROR(206, HttpStatus.BAD_REQUEST),
    JSON_DESERIALIZATION_UNRECOGNIZED_PROPERTY_ERROR(207, HttpStatus.BAD_REQUEST),
    JSON_DESERIALIZATION_INVALID_TYPE_NO_VALUE(208, HttpStatus.BAD_REQUEST),
    JSON_DESERIALIZATION_INVALID_TYPE(209, HttpStatus.BAD_REQUEST),
    JSON_DESERIALIZATION_PROPERTY_ERROR(210, HttpStatus.BAD_REQUEST),
    DESERIALIZATION_TYPE_MISMATCH(211, HttpStatus.BAD_REQUEST),
    URL_NOT_FOUND_ERROR(212, HttpStatus.NOT_FOUND),
    UNKNOWN_URL_NOT_FOUND_ERROR(213, HttpStatus.NOT_FOUND),
    METHOD_NOT_ALLOWED(214, HttpStatus.METHOD_NOT_ALLOWED),
    UNKNOWN_REQUEST_PARAMETERS(215, HttpStatus.BAD_REQUEST),
    ERRORS_IN_REQUEST(216, HttpStatus.BAD_REQUEST),
    DUPLICATE_REQUEST(217, HttpStatus.CONFLICT),
    DATA_SOURCE_NOT_SUPPORTED(218, HttpStatus.BAD_REQUEST),
    DATA_SOURCE_NOT_GIVEN(219, HttpStatus.BAD_REQUEST),
    CONCURRENT_COMMIT(220, HttpStatus.CONFLICT),
    PASSWORD_NOT_STRONG_ENOUGH(221, HttpStatus.BAD_REQUEST),
    OBJECT_NOT_FOUND(222, HttpStatus.NOT_FOUND),
    // IP address parsing
    INVALID_IP_VALUE(230, HttpStatus.BAD_REQUEST),
    INVALID_IP_FORMAT(231, HttpStatus.BAD_REQUEST),
    INVALID_NUM_MASK_BITS(232, HttpStatus.BAD_REQUEST),
    INVALID_IP_RANGE_VALUE(233, HttpStatus.BAD_REQUEST),
    INVALID_IP_RANGE_FORMAT(234, HttpStatus.BAD_REQUEST),
    INVALID_SUBNET_MASK_STRING(235, HttpStatus.BAD_REQUEST),
    INVALID_IP_OBJECT_LIST(236, HttpStatus.BAD_REQUEST),
    IP_ADDRESS_REQUIRED(237, HttpStatus.BAD_REQUEST),
    IPV4_ADDRESS_IS_NOT_VALID(238, HttpStatus.BAD_REQUEST),
    FAILED_TO_CONVERT_TO_INET_ADDRESS(239, HttpStatus.BAD_REQUEST);

    // Every constant shares this name, so ids must be unique within the enum for the "common:id"
    // text to tell codes apart.
    private static final String MODULE_NAME = "common";

    // A new constant must pick a number that no other constant uses and that lies inside 1 to 999.
    // Nothing in this enum checks that.
    private final int id;
    // Many ids map to the same status; for example, BAD_REQUEST backs most of the 2xx-band ids.
    // Only TIMEOUT_ERROR in the server band maps to something other than 500.
    private final HttpStatus httpCode;

    ErrorCode(int id, HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public HttpStatus getHttpCode() {
        return httpCode;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String toString() {
        // Builds the text from the getters, so TIMEOUT_ERROR yields "common:105".
        return getModuleName() + ":" + getId();
    }
}
