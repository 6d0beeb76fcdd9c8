/*
 * Error identifiers for the SECURITY module, each with a numeric id inside the declared 102001 to
 * 102200 range and an HTTP status. Every constant uses the one-argument constructor, so each
 * reports 500 INTERNAL_SERVER_ERROR.
 */
package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

@ErrorCodesRangeAllocation(
        ranges = {
                @ErrorCodesRangeAllocation.Range(start = 102001, end = 102200, comment = "NSX Anti Malware"),
        })
public enum SaCommonCoreErrorCode implements ErrorId {

    // New constants must take ids inside the allocated range; the next unused id is 102007.
    DAO_SERVICE_EXCEPTION(102001),
    DATABASE_RETRIES_EXHAUSTED(102002),
    DELETE_DATABASE_ENTRIES_EXCEPTION(102003),
    KAFKA_RETRIES_EXHAUSTED(102004),
    KAFKA_SERVICE_EXCEPTION(102005),
    PROXY_CONFIG_EXCEPTION(102006);

    private final int id;
    private final HttpStatus httpCode;

    private static final String FIELD_SEPARATOR = ":";

    SaCommonCoreErrorCode(int id, HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    SaCommonCoreErrorCode(int id) {
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    public int getId() {
        return id;
    }

    public HttpStatus getHttpCode() {
        return httpCode;
    }

    public String getModuleName() {
        return "SECURITY";
    }

    // Joins module name and id with a colon, so KAFKA_RETRIES_EXHAUSTED prints SECURITY:102004.
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getModuleName())
                .append(FIELD_SEPARATOR)
                .append(getId());
        return builder.toString();
    }
}
