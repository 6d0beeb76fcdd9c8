/*
 * Holds the error ids of the file reputation library, inside the block 102201–102225 declared by
 * the annotation. Each constant carries its numeric id and the HTTP status reported with it, and
 * all of them report the module SECURITY.
 */
package com.vmware.nsx.reputation.file.exception;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Specify ErrorIds for the file reputation library.
 */
@ErrorCodesRangeAllocation(ranges = {
        @ErrorCodesRangeAllocation.Range(start = 102201, end = 102225, comment = "NSX Anti Malware reputation library") })
public enum ReputationLibraryErrorCodes implements ErrorId {
    // The input of a reputation query is invalid
    REPUTATION_LIBRARY_VALIDATION_ERROR(102201, HttpStatus.BAD_REQUEST),
    // The reputation query failed
    REPUTATION_LIBRARY_QUERY_ERROR(102202);

    private static final String FIELD_SEPARATOR = ":";

    private final int id;

    private final HttpStatus httpCode;

    // The status defaults to 500 when none is given, as for REPUTATION_LIBRARY_QUERY_ERROR; the
    // validation error passes 400 explicitly.
    ReputationLibraryErrorCodes(int id) {
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    ReputationLibraryErrorCodes(int id, HttpStatus httpCode) {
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
        return "SECURITY";
    }

    // Joins module and id with the colon, giving for example SECURITY:102202 for the query error.
    @Override
    public String toString() {
        return getModuleName() + FIELD_SEPARATOR + getId();
    }
}
