/*
 * Reports an unaccepted count of mask bits, passing the number to BaseException as the sole
 * INVALID_NUM_MASK_BITS argument.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidNumMaskBitsException extends BaseException {
    private static final long serialVersionUID = 7674056839330661148L;

    public InvalidNumMaskBitsException(int badNumMaskBits) {
        super(ErrorCode.INVALID_NUM_MASK_BITS, new Object[] { badNumMaskBits });
    }
}
