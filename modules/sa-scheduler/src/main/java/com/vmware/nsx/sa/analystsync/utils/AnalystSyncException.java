/*
 * Signals an analyst sync failure that carries only a message, with an empty argument array.
 */
package com.vmware.nsx.sa.analystsync.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class AnalystSyncException extends BaseException {

    public AnalystSyncException(String errorMessage) {
        super(errorMessage, new Object[0]);
    }
}
