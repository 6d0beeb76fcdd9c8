/*
 * A BaseException fixed to PaceErrorCode.UNSUPPORTED_COMPUTE_TYPE; callers supply only string
 * properties, which go straight to the superclass.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class UnSupportedComputeTypeException extends BaseException {

    public UnSupportedComputeTypeException(String... property) {
        super(PaceErrorCode.UNSUPPORTED_COMPUTE_TYPE, property);
    }
}
