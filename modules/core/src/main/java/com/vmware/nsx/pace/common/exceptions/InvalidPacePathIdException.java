package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * A path id is malformed or already registered.
 */
public class InvalidPacePathIdException extends BaseException {

    public InvalidPacePathIdException(ErrorId errorId, Object... property) {
        super(errorId, property);
    }
}
