/*
 * Reports bounds that cannot form a range, under INVALID_IP_RANGE_VALUE with two arguments: either
 * two long values or the string forms of two IPv6 addresses, as IPv6Range's address constructor
 * passes.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPRangeValueException extends BaseException {
    private static final long serialVersionUID = -4143298540275346026L;

    public InvalidIPRangeValueException(long startIp, long endIp) {
        super(ErrorCode.INVALID_IP_RANGE_VALUE, new Object[] { startIp, endIp });
    }

    public InvalidIPRangeValueException(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        super(ErrorCode.INVALID_IP_RANGE_VALUE, new Object[] { startIp.toString(), endIp.toString() });
    }
}
