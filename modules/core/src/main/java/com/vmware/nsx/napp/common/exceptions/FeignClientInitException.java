package com.vmware.nsx.napp.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

/**
 * Raised when a Feign client cannot be set up, e.g. its key or trust store cannot be read.
 */
public class FeignClientInitException extends BaseException {

  private static final long serialVersionUID = 1L;

  public FeignClientInitException(String message, NappCommonErrorCode errorCode, Object... params) {
    // Callers hand the failure that stopped the set-up as the one argument; it stays the cause.
    super(params.length > 0 && params[0] instanceof Throwable ? (Throwable) params[0] : null,
        errorCode, message);
  }
}
