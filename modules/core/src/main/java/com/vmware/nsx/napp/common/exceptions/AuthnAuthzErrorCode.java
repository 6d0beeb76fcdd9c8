/*
 * Enumerates the two authentication and authorization error identifiers, each pairing a numeric id
 * with an HTTP status, and the annotation reserves ids 401 to 403 for them. toString joins the
 * module name and id with a colon, so FORBIDDEN renders as NsxIntelligence:403.
 */
package com.vmware.nsx.napp.common.exceptions;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

@ErrorCodesRangeAllocation(
        ranges = {
                @ErrorCodesRangeAllocation.Range(
                        start = 401,
                        end = 403,
                        comment = "NAPP Authn Authz error codes"
                )
        }
)
public enum AuthnAuthzErrorCode implements ErrorId {
  USER_NOT_AUTHORIZED(401, HttpStatus.UNAUTHORIZED),
  FORBIDDEN(403,  HttpStatus.FORBIDDEN);

  private final int id;
  private final HttpStatus httpCode;

  private static final String FIELD_SEPARATOR = ":";

  AuthnAuthzErrorCode(int id, HttpStatus httpCode) {
    this.id = id;
    this.httpCode = httpCode;
  }

  @Override
  public int getId() {
    return this.id;
  }

  @Override
  public HttpStatus getHttpCode() {
    return this.httpCode;
  }

  @Override
  public String getModuleName(){
    // Every constant reports this same module name.
    return "NsxIntelligence";
  }

  @Override
  public String toString() {
    return getModuleName() + FIELD_SEPARATOR + getId();
  }
}
