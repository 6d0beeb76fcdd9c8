package com.vmware.nsx.pace.dao.druid.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

/**
 * A query named a Druid lookup that the cluster does not hold.
 */
public class LookupNotFoundException extends BaseException {

    public LookupNotFoundException(String message) {
        super(PaceErrorCode.DRUID_LOOKUP_NOT_FOUND, message);
    }
}
