/*
 * Concrete leaf under the Druid service branch, so a handler for either parent type, or for the
 * framework base, also catches it.
 */
package com.vmware.nsx.pace.framework.exception;

public class TimeSeriesDaoException extends DruidQueryServiceException {

  public TimeSeriesDaoException(String msg) {
    super(msg);
  }

  public TimeSeriesDaoException(Throwable t) {
    super(t);
  }
}
