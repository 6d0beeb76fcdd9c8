/*
 * Offers one static conversion from a BaseException to an ErrorClass; the private constructor
 * prevents instances.
 */
package com.vmware.nsx.management.common.exceptions.helper;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;

public final class BaseExceptionHelper {

    private BaseExceptionHelper() {
    }

    /**
     * The exception's error id with its localized message and related errors.
     */
    public static ErrorClass getErrorClass(BaseException e) {
        // The localized message becomes the error text, so a subclass that overrides
        // getLocalizedMessage changes the text used here.
        ErrorClass errorClass = new ErrorClass(e.getLocalizedMessage(), e.getErrorId());
        errorClass.setRelatedErrors(e.getRelatedErrors());
        return errorClass;
    }
}
