package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

/**
 * Druid answered with a broken-channel error (connection reset, channel disconnected ...).
 */
public class DruidChannelException extends BaseException {

    public DruidChannelException(String message) {
        super(PaceErrorCode.CHANNEL_EXCEPTION, message);
    }
}
