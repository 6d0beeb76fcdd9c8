/*
 * Exception for a missing object. Built only from a plain message, it reports OBJECT_NOT_FOUND
 * through the override of defaultErrorId.
 */
package com.vmware.nsx.management.common.exceptions;

public class ObjectNotFoundException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ObjectNotFoundException(String message, Object... params) {
        super(message, params);
    }

    @Override
    protected ErrorId defaultErrorId() {
        return ErrorCode.OBJECT_NOT_FOUND;
    }
}
