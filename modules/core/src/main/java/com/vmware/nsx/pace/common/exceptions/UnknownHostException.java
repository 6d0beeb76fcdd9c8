package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * A REST end point's host name does not resolve.
 */
public class UnknownHostException extends BaseException {

    public UnknownHostException(Throwable cause, ErrorId errorId, Object... property) {
        super(cause, errorId, property);
    }
}
