package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Specify ErrorIds for Security Analytics Node modules.
 */
@ErrorCodesRangeAllocation(ranges = {
        @ErrorCodesRangeAllocation.Range(start = 102001, end = 102200, comment = "NSX Anti Malware") })
public enum SaCommonCoreErrorCode implements ErrorId {
    // Error code 1 for basic database exceptions
    DAO_SERVICE_EXCEPTION(102001),
    // Error code 2 for exhausted database exceptions
    DATABASE_RETRIES_EXHAUSTED(102002),
    // Error code 3 for delete database entries exceptions
    DELETE_DATABASE_ENTRIES_EXCEPTION(102003),
    // Error code 4 for exhausted kafka exceptions
    KAFKA_RETRIES_EXHAUSTED(102004),
    // Error code 5 for kafka service exceptions
    KAFKA_SERVICE_EXCEPTION(102005);

    /**
     * Default Constructor.
     *
     * @param id
     *            unique identifier
     */
    private SaCommonCoreErrorCode(int id) {
        // Every constant is declared with an id only, so all of them get HTTP 500. New ids must
        // stay inside the allocated range 102001–102200.
        this.id = id;
        this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    /**
     * Full constructor.
     *
     * @param id
     *            unique identifier
     * @param httpCode
     *            http status code
     */
    private SaCommonCoreErrorCode(int id, HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the httpCode
     */
    public HttpStatus getHttpCode() {
        return httpCode;
    }

    /* (non-Javadoc)
     * @see com.vmware.nsx.management.common.exceptions.ErrorId#getModuleName()
     */
    @Override
    public String getModuleName() {
        return "SECURITY";
    }
    /** Field separator. */
    private static final String FIELD_SEPARATOR = ":";
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The result is the module name and id joined by a colon, for example SECURITY:102001.
        StringBuilder builder = new StringBuilder();
        builder.append(getModuleName());
        builder.append(FIELD_SEPARATOR).append(getId());
        return builder.toString();
    }
    /**
     * Unique identifier for this id.
     */
    private final int id;
    /**
     * HTTP status code.
     */
    private final HttpStatus httpCode;

}
