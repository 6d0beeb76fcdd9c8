/*
 * Lists the HTTP status codes the Policy API can answer with, each paired with a human-readable
 * reason and a flag that says whether retrying may succeed. valueOfErrorCode maps a numeric status
 * back to its constant.
 */
package com.vmware.nsx.pace.recommendation.common;

/**
 * Error codes returned by the Policy API, with their reason and whether they are recoverable.
 *
 */
public enum PolicyApiErrorCode {
    MOVED_PERMANENTLY(301, "The controller node has been replaced by a new node that should be used for this and all future requests.", false),
    TEMPORARY_REDIRECT(307, "Request should be reissued to a different controller node.", false),
    BAD_REQUEST(400, "Request was improperly formatted or contained an invalid parameter.", false),
    FORBIDDEN(403, "The client does not have sufficient privileges to execute the request.", false),
    CONFLICT(409, "The request can not be performed because it conflicts with configuration on a different entity, or because another client modified the same entity.", false),
    PRECONDITION_FAILED(412,
            "The request can not be performed because a precondition check failed. Usually, this means that the client sent a PUT or "
                    + "PATCH request with an out-of-date _revision property, probably because some other client has modified the entity "
                    + "since it was retrieved. The client should re-fetch the "
                    + "entry, apply any desired changes, and re-submit the operation.", false),
    INTERNAL_SERVER_ERROR(500, "An internal error occurred while executing the request. If the problem persists, perform diagnostic system tests, or contact your support representative.", true),
    SERVICE_UNAVAILABLE(503, "The request can not be performed because the associated resource could not be reached or is temporarily busy. Verify the associated resource is connected, then reissue the request.", true);

    public final long errorCode;
    public final String reason;
    /**
     * Only INTERNAL_SERVER_ERROR and SERVICE_UNAVAILABLE set this to true; redirects and client
     * errors are treated as not recoverable.
     */
    public final boolean recoverable;

    /**
     * Does a linear scan over all constants. Each listed code appears once, so the first match is
     * the only one. An unlisted status such as 404 returns null rather than throwing, so callers
     * must check for null.
     */
    public static PolicyApiErrorCode valueOfErrorCode(final long targetErrorCode) {
        for (PolicyApiErrorCode e : PolicyApiErrorCode.values()) {
            if (e.errorCode == targetErrorCode) {
                return e;
            }
        }
        return null;
    }

    PolicyApiErrorCode(final long errorCode, final String reason, final boolean recoverable) {
        this.errorCode = errorCode;
        this.reason = reason;
        this.recoverable = recoverable;
    }

}
