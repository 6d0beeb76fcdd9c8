/*
 * A BaseException fixed to PaceErrorCode.INVALIDE_LICENSE; callers supply only string properties,
 * which go straight to the superclass.
 */
package com.vmware.nsx.pace.common.exceptions;

import com.vmware.nsx.management.common.exceptions.BaseException;

public class LicenseValidationException extends BaseException {

    public LicenseValidationException(String... property) {
        super(PaceErrorCode.INVALIDE_LICENSE, property);
    }
}
