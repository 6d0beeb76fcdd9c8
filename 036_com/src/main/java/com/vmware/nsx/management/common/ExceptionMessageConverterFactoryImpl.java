package com.vmware.nsx.management.common;

import org.springframework.beans.TypeMismatchException;

/**
 * The Class {@link ExceptionMessageConverterFactoryImpl} provides a getConverter() method that
 * takes an Exception object and returns the appropriate converter.
 */
public class ExceptionMessageConverterFactoryImpl implements ExceptionMessageConverterFactory {

    /*
     * (non-Javadoc)
     *
     * @see com.vmware.nsx.management.common.ExceptionMessageConverterFactory#getConverter(java.lang.Exception)
     */
    @Override
    public ExceptionMessageConverter getConverter(Exception exception) {

        // A new converter is built on every call. Any exception that is not a
        // TypeMismatchException, including null, gets the default converter.
        if (exception instanceof TypeMismatchException) {
            return new TypeMismatchExceptionMessageConverter();
        }

        return new DefaultExceptionMessageConverter();
    }
}
