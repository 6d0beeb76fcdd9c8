/*
 * Checked root exception for the query framework, built from either a message or an underlying
 * cause.
 */
package com.vmware.nsx.pace.framework.exception;

public abstract class BaseQueryFrameworkException extends Exception {

  public BaseQueryFrameworkException(String msg) {
    super(msg);
  }

  public BaseQueryFrameworkException(Throwable t) {
    super(t);
  }
}
