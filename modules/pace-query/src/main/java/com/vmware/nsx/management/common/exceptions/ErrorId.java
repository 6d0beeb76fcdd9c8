package com.vmware.nsx.management.common.exceptions;

import org.springframework.http.HttpStatus;

/**
 * An error code: a number unique across modules, the HTTP status it maps to and the module that
 * owns it.
 */
public interface ErrorId {

    int getId();

    HttpStatus getHttpCode();

    String getModuleName();
}
