/*
 * Pairs the INVALID_IP_RANGE_FORMAT error code with the given range string, handing both to the
 * BaseException constructor.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPRangeFormatException extends BaseException {

    private static final long serialVersionUID = -2664947251432537871L;

    public InvalidIPRangeFormatException(String badRangeString) {
        // No validation happens here; a null string reaches the base class unchanged.
        super(ErrorCode.INVALID_IP_RANGE_FORMAT, badRangeString);
    }

}
