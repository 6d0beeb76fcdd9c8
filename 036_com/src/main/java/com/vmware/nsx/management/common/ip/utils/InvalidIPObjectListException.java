/*
 * Pairs the INVALID_IP_OBJECT_LIST error code with the given list string, handing both to the
 * BaseException constructor.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPObjectListException extends BaseException {

    private static final long serialVersionUID = -7031686300513015565L;

    public InvalidIPObjectListException(String badListString) {
        // No validation happens here; a null string reaches the base class unchanged.
        super(ErrorCode.INVALID_IP_OBJECT_LIST, badListString);
    }

}
