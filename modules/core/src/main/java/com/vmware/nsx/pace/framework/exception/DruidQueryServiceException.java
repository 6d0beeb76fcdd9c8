/*
 * Abstract branch of the framework's checked exceptions with no state of its own; catching it
 * covers its subclasses, such as TimeSeriesDaoException.
 */
package com.vmware.nsx.pace.framework.exception;

public abstract class DruidQueryServiceException extends BaseQueryFrameworkException {

  public DruidQueryServiceException(String msg) {
    super(msg);
  }

  public DruidQueryServiceException(Throwable t) {
    super(t);
  }
}
