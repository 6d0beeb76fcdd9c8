/*
 * Lists the error ids shared by the NAPP client libraries, each paired with the HTTP status
 * reported for it, inside the 403 to 500 range that the annotation reserves.
 */
package com.vmware.nsx.napp.common.exceptions;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Error ids shared by the NAPP client libraries.
 */
@ErrorCodesRangeAllocation(
        ranges = {
                @ErrorCodesRangeAllocation.Range(
                        start = 403,
                        end = 500,
                        comment = "NAPP common error codes"
                )
        }
)
public enum NappCommonErrorCode implements ErrorId {
  FORBIDDEN(403, HttpStatus.FORBIDDEN),
  FEIGN_CLIENT_INITIALIZATION_EXCEPTION(500, HttpStatus.INTERNAL_SERVER_ERROR);

  private final int id;
  private final HttpStatus httpCode;

  private static final String FIELD_SEPARATOR = ":";

  NappCommonErrorCode(int id, HttpStatus httpCode) {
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
    // Every constant reports the same module name.
    return "NsxIntelligence";
  }

  @Override
  public String toString() {
    // For example, FORBIDDEN prints as "NsxIntelligence:403".
    return getModuleName() + FIELD_SEPARATOR + getId();
  }
}
