package com.vmware.nsx.management.common.exceptions;

import org.springframework.security.core.AuthenticationException;

/**
 * Authentication failed because the user's password has expired.
 */
public class PasswordExpiredException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public PasswordExpiredException(String msg) {
        super(msg);
    }
}
