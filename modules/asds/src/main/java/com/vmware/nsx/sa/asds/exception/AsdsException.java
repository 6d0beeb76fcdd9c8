/*
 * Carries an AsdsErrorCode inside the shared BaseException, either with message arguments or
 * wrapped around a causing exception.
 */
package com.vmware.nsx.sa.asds.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.sa.asds.constants.AsdsErrorCode;

public class AsdsException extends BaseException {
    private static final long serialVersionUID = 1L;

    /**
     * A lone String picks this constructor over the varargs one, and the message is passed on as a
     * one-element argument array.
     */
    public AsdsException(AsdsErrorCode asdsErrorCode, String message) {
        super(asdsErrorCode, new Object[]{message});
    }

    public AsdsException(AsdsErrorCode asdsErrorCode, Object... objects) {
        super(asdsErrorCode, objects);
    }

    public AsdsException(Exception e, AsdsErrorCode daoServiceException) {
        super(e, daoServiceException);
    }
}
