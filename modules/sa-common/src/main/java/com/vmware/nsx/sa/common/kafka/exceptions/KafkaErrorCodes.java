/*
 * Holds the error ids of Kafka publishing, in the block 102226–102250 right after the reputation
 * library's block; the single constant reports HTTP 500 through the one-argument constructor.
 */
package com.vmware.nsx.sa.common.kafka.exceptions;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Specify ErrorIds for the shared Kafka producer.
 */
@ErrorCodesRangeAllocation(ranges = {
        @ErrorCodesRangeAllocation.Range(start = 102226, end = 102250, comment = "NSX Anti Malware Kafka") })
public enum KafkaErrorCodes implements ErrorId {
    // A message could not be published to its topic
    FAILED_TO_PUBLISH_MSG(102226);

    private static final String FIELD_SEPARATOR = ":";

    private final int id;

    private final HttpStatus httpCode;

    KafkaErrorCodes(int id) {
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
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

    // Joins module and id with the colon, so FAILED_TO_PUBLISH_MSG renders as SECURITY:102226.
    @Override
    public String toString() {
        return getModuleName() + FIELD_SEPARATOR + getId();
    }
}
