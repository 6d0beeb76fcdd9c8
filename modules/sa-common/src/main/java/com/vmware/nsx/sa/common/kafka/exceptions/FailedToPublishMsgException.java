package com.vmware.nsx.sa.common.kafka.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

/**
 * Unchecked: thrown when a message could not be published to Kafka.
 */
public class FailedToPublishMsgException extends BaseException {

    private static final long serialVersionUID = 1L;

    public FailedToPublishMsgException(Throwable cause, Object... params) {
        super(cause, KafkaErrorCodes.FAILED_TO_PUBLISH_MSG, params);
    }
}
