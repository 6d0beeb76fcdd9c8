package com.vmware.nsx.sa.asds.constants;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * AsdsErrorCodes follow the range 101500 - 101999
 */
@ErrorCodesRangeAllocation(ranges = {
                @ErrorCodesRangeAllocation.Range(start = AsdsErrorCode.START_ERROR_CODE, end = AsdsErrorCode.END_ERROR_CODE, comment = "NSX Anti Malware"), })
public enum AsdsErrorCode implements ErrorId {

    // Codes must stay inside START_ERROR_CODE..END_ERROR_CODE, the range declared in the
    // annotation above. Entries built with the one-argument constructor map to 400 Bad Request,
    // and the rest map to 500.
    DAO_SERVICE_EXCEPTION(101500, HttpStatus.INTERNAL_SERVER_ERROR),
    SYSTEM_ERROR(101501, HttpStatus.INTERNAL_SERVER_ERROR),
    TIMEOUT_EXCEPTION(101502, HttpStatus.INTERNAL_SERVER_ERROR),
    KAFKA_MSG_CONSUME_ERROR(101503, HttpStatus.INTERNAL_SERVER_ERROR),
    MESSAGE_DESERIALIZATION_EXCEPTION(101504, HttpStatus.INTERNAL_SERVER_ERROR),
    STALE_TTL_ERROR(101505, HttpStatus.INTERNAL_SERVER_ERROR),
    UNABLE_TO_SUBSCRIBE_MSG(101506),
    GROUP_ID_MISSING_MSG(101507),
    KAFKA_TOPIC_CREATION_ERROR(101508);

    private final int id;
    private final HttpStatus httpCode;

    private static final String FIELD_SEPARATOR = ":";

    static final int START_ERROR_CODE = 101500;
    static final int END_ERROR_CODE = 102000;

    /**
     * Constructor to initialize Anti Malware errors
     *
     * @param id          minor Id
     * @param httpCode    http code from
     *                    org.springframework.http.HttpStatus
     */
    private AsdsErrorCode(int id, HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    /**
     * Constructor for only bad request errors.
     *
     * @param id minor Id
     */
    private AsdsErrorCode(int id) {
        this.id = id;
        this.httpCode = HttpStatus.BAD_REQUEST;
    }

    /**
     * Returns the pre-defined Minor ID
     *
     * @return minor ID
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the pre-defined HTTP Code
     *
     * @return HTTP code
     */
    public HttpStatus getHttpCode() {
        return httpCode;
    }

    /**
     * Module name is SECURITY
     */
    public String getModuleName() {
        return "SECURITY";
    }

    /**
     * Returns the String representation of this error code
     */
    @Override
    public String toString() {
        // Joins module name and id with a colon; for example, KAFKA_MSG_CONSUME_ERROR gives
        // SECURITY:101503.
        StringBuilder builder = new StringBuilder();
        builder.append(getModuleName()).append(FIELD_SEPARATOR).append(getId());
        return builder.toString();
    }

}
