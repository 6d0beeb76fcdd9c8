/*
 * Defines the telemetry error identifiers. Each pairs a numeric id from the annotated 102301 to
 * 102350 range with an HTTP status, and both are exposed through the ErrorId interface. All
 * constants report the module name "SECURITY", and toString joins that name and the id with a
 * colon.
 */
package com.vmware.nsx.sa.telemetry.utils;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Error codes related to Telemetry.
 */

@ErrorCodesRangeAllocation(ranges = @ErrorCodesRangeAllocation.Range(start = 102301, end = 102350, comment = "NSX Anti Malware"))
public enum TelemetryErrorCode implements ErrorId {
    TELEMETRY_API_REGISTRATION_EXCEPTION(102301, HttpStatus.INTERNAL_SERVER_ERROR),
    TELEMETRY_UPDATE_EXCEPTION(102302, HttpStatus.INTERNAL_SERVER_ERROR),
    /**
     * SSL failures map to 401 UNAUTHORIZED, while the two preceding constants map to 500
     * INTERNAL_SERVER_ERROR.
     */
    TELEMETRY_SSL_EXCEPTION(102303, HttpStatus.UNAUTHORIZED);

    private final int id;
    private final HttpStatus httpCode;

    private static final String FIELD_SEPARATOR = ":";


    TelemetryErrorCode(int id, HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    /**
     * A constant declared with only an id gets INTERNAL_SERVER_ERROR as its status.
     */
    TelemetryErrorCode(int id) {
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public HttpStatus getHttpCode() {
        return this.httpCode;
    }

    /**
     * The result is fixed, so it is the same for every constant whatever its id.
     */
    public String getModuleName() {
        return "SECURITY";
    }

    /**
     * Renders module name, colon, then id; for example, TELEMETRY_SSL_EXCEPTION gives
     * "SECURITY:102303".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getModuleName()).append(FIELD_SEPARATOR).append(getId());
        return builder.toString();
    }
}
