package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

public class InvalidNumMaskBitsException extends BaseException {
    private static final long serialVersionUID = 7674056839330661148L;

    /**
     * Constructs a BaseException.
     *
     * @param badNumMaskBits
     *            a number of subnet mask bits that is invalid <br>
     */
    public InvalidNumMaskBitsException(int badNumMaskBits) {
        // The rejected bit count is passed as given; no range check or clamping is done here.
        super(ErrorCode.INVALID_NUM_MASK_BITS, badNumMaskBits);

    }

}
