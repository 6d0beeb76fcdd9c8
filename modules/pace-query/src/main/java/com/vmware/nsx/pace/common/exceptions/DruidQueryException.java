/*
 * Exception for a failed Druid query, always carrying DRUID_QUERY_EXCEPTION as its id.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

/**
 * A Druid query or Druid client set-up failed.
 */
public class DruidQueryException extends BaseException {

    public DruidQueryException(String message) {
        // The message becomes the sole argument, so the exception message reads as the id then the
        // message in brackets, e.g. id " [timeout]".
        super(PaceErrorCode.DRUID_QUERY_EXCEPTION, message);
    }

    public DruidQueryException(String message, Throwable cause) {
        // The cause is kept, so its stack trace is reported with this one.
        super(cause, PaceErrorCode.DRUID_QUERY_EXCEPTION, message);
    }
}
