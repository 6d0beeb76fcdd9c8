/*
 * Reports an IP string that could not be accepted, handing the text to BaseException as the single
 * INVALID_IP_FORMAT argument.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidIPFormatException extends BaseException {
    private static final long serialVersionUID = -7906237617675063326L;

    public InvalidIPFormatException(String ipString) {
        super(ErrorCode.INVALID_IP_FORMAT, new Object[] { ipString });
    }
}
