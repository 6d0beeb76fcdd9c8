/*
 * Reports range text that failed to parse, as thrown by the IPv6Range string constructor, with the
 * text as the INVALID_IP_RANGE_FORMAT argument.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPRangeFormatException extends BaseException {
    private static final long serialVersionUID = -2664947251432537871L;

    public InvalidIPRangeFormatException(String badRangeString) {
        super(ErrorCode.INVALID_IP_RANGE_FORMAT, new Object[] { badRangeString });
    }
}
