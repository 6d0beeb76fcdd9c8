/*
 * A BaseException for data access failures: one constructor wraps a single message as the only
 * message parameter, and the other wraps a caught exception with its error code.
 */
package com.vmware.nsx.sa.webservice.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;

public class DaoServiceException extends BaseException {

private static final long serialVersionUID = 1L;

public DaoServiceException(final SaWebServiceErrorCode daoServiceException, final String message) {
   super(daoServiceException, new Object[]{message});
}

public DaoServiceException(final Exception e, final SaWebServiceErrorCode daoServiceException) {
   super(e, daoServiceException);
}

}
