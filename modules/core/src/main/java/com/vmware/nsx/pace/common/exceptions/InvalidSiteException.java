/*
 * A BaseException raised with a caller-chosen error id, either alone or together with properties
 * forwarded unchanged to the superclass.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

public class InvalidSiteException extends BaseException {
    public InvalidSiteException(ErrorId errorId, Object... property) {
        super(errorId, property);
    }

    public InvalidSiteException(ErrorId errorId) {
        super(errorId);
    }
}
