package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * This class is used to represent and log database read exceptions caught.
 *
 */

public class DatabaseReadException extends BaseException {
    /**
     * Fixed serial version keeps serialized instances compatible while the class fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor DatabaseReadException.
     *
     * @param errorId
     *            ErrorId
     * @param parameters
     *            LogOnly parameters
     */
    public DatabaseReadException(ErrorId errorId, Object... parameters) {
        // The error id and log-only parameters go to BaseException unchanged.
        super(errorId, parameters);
    }
}
