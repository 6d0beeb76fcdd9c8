/*
 * Carries a TelemetryErrorCode into the shared BaseException type, optionally with extra params
 * forwarded to the base constructor.
 */
package com.vmware.nsx.sa.telemetry.utils;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class TelemetryServiceException extends BaseException {
    public TelemetryServiceException(TelemetryErrorCode errorId) {
        super(errorId);
    }

    public TelemetryServiceException(TelemetryErrorCode errorId, Object... params) {
        super(errorId, params);
    }
}
