package com.vmware.nsx.management.common;

/**
 * Interface describing factory to instantiate exception message converter
 * based on exception type
 */
public interface ExceptionMessageConverterFactory {
    /**
     * Chooses a converter based on the runtime type of the exception.
     */
    ExceptionMessageConverter getConverter(final Exception exception);
}
