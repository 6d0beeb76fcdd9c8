package com.vmware.nsx.sa.webservice.constants;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Ids are drawn from the allocated range 100500 to 101000. METHOD_NOT_FOUND instead reuses the
 * HTTP status 404 as its id.
 */
@ErrorCodesRangeAllocation(ranges = @ErrorCodesRangeAllocation.Range( start = 100500, end = 101000, comment = "NSX Anti Malware"))
public enum SaWebServiceErrorCode implements ErrorId {

    /**
     * User tries to invoke a REST url path that is not a valid API.
     */
    METHOD_NOT_FOUND(404, HttpStatus.NOT_FOUND),

    /**
     * Adding to the database failed.
     */
    DAO_SERVICE_ADD_FAILED(100500, HttpStatus.INTERNAL_SERVER_ERROR),

    /**
     * Deleting from the database failed.
     */
    DAO_SERVICE_DELETE_FAILED(100501, HttpStatus.INTERNAL_SERVER_ERROR),

    /**
     * There are too many in the batch operation.
     */
    DAO_MAX_BATCH_SIZE(100502, HttpStatus.BAD_REQUEST),

    /**
     * Generic Database Exception
     */
    DAO_GENERIC_EXCEPTION(100503, HttpStatus.INTERNAL_SERVER_ERROR),

    /**
     * Invalid Arguments
     */
    INVALID_ARGUMENTS(100550, HttpStatus.BAD_REQUEST),

    /**
     * CountDownLatch interrupted exception.
     */
    COUNT_DOWN_LATCH_INTERRUPTED(100600),

    /**
     * Thread execution interrupted exception.
     */
    THREAD_EXECUTION_INTERRUPTED(100601),
    
    /**
     * MPS service not found
     */
    MPS_SERVICE_NOT_FOUND_EXCEPTION(100602),

    /**
     * Deployment spec not found
     */
    DEPLOYMENT_SPEC_NOT_FOUND_EXCEPTION(100603),
    
    /**
     * Deployment spec already exists
     */
    DEPLOYMENT_SPEC_ALREADY_EXISTS_EXCEPTION(100604),
    
    /**
     * OVF URL used
     */
    OVF_URL_USED_EXCEPTION(100605),
    
    /**
     * Certificate not found
     */
    CERTIFICATE_NOT_FOUND_EXCEPTION(100606),
    
    /**
     * Kafka broker IP not found
     */
    KAFKA_BROKER_IP_NOT_FOUND_EXCEPTION(100607),
    
    /**
     * Ingress FQDN not found
     */
    INGRESS_FQDN_NOT_FOUND_EXCEPTION(100608),
    
    /**
     * Error during SVM registration
     */
    SVM_REGISTRATION_EXCEPTION(100609);

    private final int id;

    private final HttpStatus httpCode;

    private static final String FIELD_SEPARATOR = ":";

    /**
     * The enum private constructor.
     *
     * @param id id.
     * @param httpCode httpCode.
     */
    private SaWebServiceErrorCode(final int id, final HttpStatus httpCode) {
        this.id = id;
        this.httpCode = httpCode;
    }

    /**
     * The enum private constructor.
     *
     * @param id int.
     */
    private SaWebServiceErrorCode(final int id) {
        // Codes built from an id alone always answer with 400 Bad Request.
        this.id = id;
        this.httpCode = HttpStatus.BAD_REQUEST;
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
        // Every code in this enum reports the same module, SECURITY.
        return "SECURITY";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Renders as module:id, so MPS_SERVICE_NOT_FOUND_EXCEPTION prints as SECURITY:100602.
        builder.append(this.getModuleName()).append(FIELD_SEPARATOR).append(this.getId());
        return builder.toString();
    }
}
