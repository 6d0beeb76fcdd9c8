/*
 * Exception carrying an EventsProcessorErrorCode and optional message parameters, with or without
 * a cause, handed directly to BaseException. DgsApiService and DgsRestClient throw it without a
 * cause.
 */
package com.vmware.nsx.sa.eventsprocessor.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class EventsProcessorException extends BaseException {
    private static final long serialVersionUID = 1L;

    public EventsProcessorException(final EventsProcessorErrorCode errorId, final Object... params) {
        super(errorId, params);
    }

    public EventsProcessorException(final Throwable t, final EventsProcessorErrorCode errorId,
                                      final Object... params) {
        super(t, errorId, params);
    }
}
