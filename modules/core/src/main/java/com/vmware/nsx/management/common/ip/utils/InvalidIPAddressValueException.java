/*
 * Reports an IP value given as a long that is not accepted, passing the value to BaseException as
 * the only INVALID_IP_VALUE argument.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPAddressValueException extends BaseException {
    private static final long serialVersionUID = -5174169122496107963L;

    public InvalidIPAddressValueException(long badIp) {
        super(ErrorCode.INVALID_IP_VALUE, new Object[] { badIp });
    }
}
