package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

/**
 * Used for a subnet mask in string form, as opposed to a bit count, which has its own exception.
 */
public class InvalidSubnetMaskStringException extends BaseException {

    private static final long serialVersionUID = -7141853701555575760L;

    /**
     * Constructs a BaseException.
     *
     * @param badMaskString
     *            a subnet mask in String format that is invalid <br>
     */
    public InvalidSubnetMaskStringException(String badMaskString) {
        super(ErrorCode.INVALID_SUBNET_MASK_STRING, badMaskString);
    }

}
