package com.vmware.nsx.management.common.exceptions;

import com.vmware.nsx.management.common.Identifiable;

/**
 * An identical request already created an object; the exception carries that object.
 */
public class IdempotentDuplicateRequestException extends BaseException {

    private static final long serialVersionUID = 1L;

    private final transient Identifiable createdObject;

    public IdempotentDuplicateRequestException(Identifiable createdObject) {
        super(ErrorCode.DUPLICATE_REQUEST);
        this.createdObject = createdObject;
    }

    public Identifiable getCreatedObject() {
        return createdObject;
    }
}
