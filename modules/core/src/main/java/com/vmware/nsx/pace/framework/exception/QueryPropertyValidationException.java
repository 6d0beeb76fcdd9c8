/*
 * Concrete framework exception built from a message or a wrapped cause; it extends the base type
 * directly, not the Druid service branch.
 */
package com.vmware.nsx.pace.framework.exception;

public class QueryPropertyValidationException extends BaseQueryFrameworkException {

  public QueryPropertyValidationException(String msg) {
    super(msg);
  }

  public QueryPropertyValidationException(Throwable t) {
    super(t);
  }
}
