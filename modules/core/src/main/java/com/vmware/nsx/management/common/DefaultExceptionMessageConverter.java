/*
 * Fallback converter that passes the exception's localized message through without change.
 */
package com.vmware.nsx.management.common;

public class DefaultExceptionMessageConverter implements ExceptionMessageConverter {

    @Override
    public String newConvertedMessage(Exception exception) {
        return exception.getLocalizedMessage();
    }
}
