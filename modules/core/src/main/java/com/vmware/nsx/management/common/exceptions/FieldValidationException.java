/*
 * Collects FieldError entries after construction and builds the exception message from them on
 * each call, so errors added later still show.
 */
package com.vmware.nsx.management.common.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a request break their constraints; the message lists each error.
 */
public class FieldValidationException extends InvalidArgumentException {

    private static final long serialVersionUID = 1L;

    private final List<FieldError> errors = new ArrayList<>();

    public FieldValidationException() {
        super(ErrorCode.ERRORS_IN_REQUEST);
    }

    public void addError(FieldError error) {
        errors.add(error);
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        // Errors are joined by single spaces in the order they were added; with no errors the
        // message is empty.
        for (FieldError error : errors) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(error);
        }
        return sb.toString();
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }
}
