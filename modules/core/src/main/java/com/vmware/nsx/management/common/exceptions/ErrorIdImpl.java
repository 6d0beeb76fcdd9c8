package com.vmware.nsx.management.common.exceptions;

import org.springframework.http.HttpStatus;

/**
 * An error id built at run time, e.g. from an error body received from another service.
 */
public class ErrorIdImpl implements ErrorId {

    private final int id;
    private final HttpStatus httpCode;
    private final String moduleName;

    public ErrorIdImpl(int errorCode, HttpStatus httpStatus, String moduleName) {
        this.id = errorCode;
        this.httpCode = httpStatus;
        this.moduleName = moduleName;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public HttpStatus getHttpCode() {
        return httpCode;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String toString() {
        return moduleName + ":" + id;
    }
}
