/*
 * A BaseException fixed to PaceErrorCode.INVALID_TIME_INTERVAL; callers supply only string
 * properties, which go straight to the superclass.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class InvalidTimeIntervalException extends BaseException {

    public InvalidTimeIntervalException(String... property) {
        super(PaceErrorCode.INVALID_TIME_INTERVAL, property);
    }
}
