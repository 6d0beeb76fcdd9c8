package com.vmware.nsx.napp.common.exceptions;

/**
 * Thrown by the request filters when the caller's roles do not allow the operation.
 */
public class ForbiddenException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ForbiddenException() {
    super();
  }
}
