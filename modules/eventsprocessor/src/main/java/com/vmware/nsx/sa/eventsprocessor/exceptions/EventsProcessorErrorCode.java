/*
 * Error codes for the events processor, whose ids all fall in the 101001 to 101100 range declared
 * on the enum. Each constant pairs an id with an HTTP status, and the one-argument constructor
 * sets that status to 500 Internal Server Error. toString joins the module name and the id with a
 * colon, so JSON_PARSING_EXCEPTION renders as SECURITY:101007.
 */
package com.vmware.nsx.sa.eventsprocessor.exceptions;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

@ErrorCodesRangeAllocation(ranges
        = {@ErrorCodesRangeAllocation.Range(start = 101001, end = 101100, comment = "NSX Anti Malware")})
public enum EventsProcessorErrorCode implements ErrorId {
    // New ids should stay inside the declared range and must not repeat an existing id.
    MESSAGE_DESERIALIZATION_EXCEPTION(101001, HttpStatus.INTERNAL_SERVER_ERROR),
    FAILED_TO_CONVERT_IP_ADDRESS(101002, HttpStatus.INTERNAL_SERVER_ERROR),
    FAILED_TO_PUBLISH_FILE_EVENT(101003),
    DAO_SERVICE_EXCEPTION(101004),
    FAILED_TO_CONSUME_EVENTS(101005),
    DGS_SSL_EXCEPTION(101006),
    JSON_PARSING_EXCEPTION(101007)

    ;

    private final int id;
    private final HttpStatus httpCode;

    private static final String FIELD_SEPARATOR = ":";

    EventsProcessorErrorCode(final int id, final HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    EventsProcessorErrorCode(final int id) {
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    public int getId() {
        return this.id;
    }

    public HttpStatus getHttpCode() {
        return this.httpCode;
    }

    @Override
    public String getModuleName() {
        return "SECURITY";
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getModuleName())
                .append(FIELD_SEPARATOR)
                .append(getId());
        return builder.toString();
    }
}
