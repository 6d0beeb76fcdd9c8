/*
 * A BaseException raised either from a web service error code with message parameters or around a
 * caught exception with a code; both constructors pass straight to the base class.
 */
package com.vmware.nsx.sa.webservice.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;

public class AllowListException extends BaseException {

private static final long serialVersionUID = 1L;

public AllowListException(final SaWebServiceErrorCode allowListException, final Object... params) {
   super(allowListException, params);
}

public AllowListException(final Exception e, final SaWebServiceErrorCode daoServiceException) {
   super(e, daoServiceException);
}
}
