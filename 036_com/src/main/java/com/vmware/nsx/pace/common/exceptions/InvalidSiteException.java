/*
 * Exception type that carries an ErrorId and optional message properties, passing both unchanged
 * to BaseException and adding no state or behavior of its own.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

public class InvalidSiteException extends BaseException {

  public InvalidSiteException(ErrorId errorId, Object... property) {
    super(errorId, property);
  }

  public InvalidSiteException(ErrorId errorId) {
    super(errorId);
  }
}
