package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

/**
 * Thrown for an IP value given as a number; the value goes to the base class as a long, together
 * with INVALID_IP_VALUE.
 */
public class InvalidIPAddressValueException extends BaseException {
    /** Serial version id. */
    private static final long serialVersionUID = -5174169122496107963L;

    /**
     * Constructs a BaseException.
     *
     * @param badIp
     *            the bad IP address value represented as a decimal number after <br>
     *            the value had been masks using the IP size <br>
     */
    public InvalidIPAddressValueException(long badIp) {
        super(ErrorCode.INVALID_IP_VALUE, badIp);
    }
}
