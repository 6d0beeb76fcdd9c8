package com.vmware.nsx.management.common;

/**
 * Interface describing object that should be able to convert
 * exception message into more user friendly response
 */
public interface ExceptionMessageConverter {

    /**
     * Method to convert message from given exception.
     */
    String newConvertedMessage(final Exception exception);
}
