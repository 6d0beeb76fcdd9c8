package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

/**
 * Raised when a Feign client cannot be set up, e.g. its key or trust store cannot be read.
 */
public class FeignClientInitException extends BaseException {

  private static final long serialVersionUID = 1L;

  public FeignClientInitException(String message, PaceErrorCode errorCode, Throwable cause) {
    super(cause, errorCode, message);
  }
}
