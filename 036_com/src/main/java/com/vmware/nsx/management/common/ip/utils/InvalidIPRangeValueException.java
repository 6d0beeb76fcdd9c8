/*
 * Carries the INVALID_IP_RANGE_VALUE error code with a start and an end address, given either as
 * long numbers or as IPv6Address objects.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6Address;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPRangeValueException extends BaseException {

    private static final long serialVersionUID = -4143298540275346026L;

    public InvalidIPRangeValueException(long startIp, long endIp) {
        super(ErrorCode.INVALID_IP_RANGE_VALUE, startIp, endIp);
    }

    public InvalidIPRangeValueException(IPv6Address startIp, IPv6Address endIp) {
        // IPv6 endpoints are turned into strings with toString before reaching the base class, so
        // a null endpoint throws NullPointerException here.
        super(ErrorCode.INVALID_IP_RANGE_VALUE, startIp.toString(), endIp.toString());
    }

}
