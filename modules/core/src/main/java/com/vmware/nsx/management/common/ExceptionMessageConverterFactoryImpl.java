/*
 * Picks a message converter by exception type: Spring's TypeMismatchException and its subclasses
 * get the type-mismatch converter, anything else the default, with a new instance built on each
 * call.
 */
package com.vmware.nsx.management.common;

import org.springframework.beans.TypeMismatchException;

public class ExceptionMessageConverterFactoryImpl implements ExceptionMessageConverterFactory {
    @Override
    public ExceptionMessageConverter getConverter(Exception exception) {
        if (exception instanceof TypeMismatchException) {
            return new TypeMismatchExceptionMessageConverter();
        }
        return new DefaultExceptionMessageConverter();
    }
}
