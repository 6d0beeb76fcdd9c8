/*
 * A BaseException that uses PaceErrorCode.QUERY_TIME_OUT_ERROR by default, or any ErrorId the
 * caller gives, with object properties.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

public class QueryTimeOutException extends BaseException {

    public QueryTimeOutException(Object... property) {
        super(PaceErrorCode.QUERY_TIME_OUT_ERROR, property);
    }

    /**
     * The parameter named PaceErrorCode hides the class of that name here, so super receives the
     * argument, not a constant.
     */
    public QueryTimeOutException(ErrorId PaceErrorCode, Object... property) {
        super(PaceErrorCode, property);
    }
}
