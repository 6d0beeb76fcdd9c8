/*
 * Reports a subnet mask string that is not accepted, passing the text to BaseException as the only
 * INVALID_SUBNET_MASK_STRING argument.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidSubnetMaskStringException extends BaseException {
    private static final long serialVersionUID = -7141853701555575760L;

    public InvalidSubnetMaskStringException(String badMaskString) {
        super(ErrorCode.INVALID_SUBNET_MASK_STRING, new Object[] { badMaskString });
    }
}
