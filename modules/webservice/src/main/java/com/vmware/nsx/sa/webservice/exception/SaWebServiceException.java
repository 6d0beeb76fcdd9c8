/*
 * The general web service exception. It takes a service error code with message parameters,
 * optionally with a wrapped cause, and a cause may also pair with any ErrorId, so codes from other
 * modules can be used. Every constructor delegates to BaseException.
 */
package com.vmware.nsx.sa.webservice.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;

public class SaWebServiceException extends BaseException {

private static final long serialVersionUID = 1L;

public SaWebServiceException(final SaWebServiceErrorCode errorCode, final Object... params) {
   super(errorCode, params);
}

public SaWebServiceException(final Exception e, final SaWebServiceErrorCode errorCode,
      final Object... params) {
   super(e, errorCode, params);
}

public SaWebServiceException(final Exception e, final ErrorId errorCode, final Object... params) {
   super(e, errorCode, params);
}
}
