/*
 * An error pairs an error id with its descriptive text, and may list related errors. Text is
 * either given directly or built from the id and its arguments through ExceptionUtils.
 */
package com.vmware.nsx.management.common.exceptions;

import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;

import java.util.List;

/**
 * An error: its id and the text that describes it.
 */
public class ErrorClass {

    private final ErrorId errorCode;
    private final String details;
    /**
     * Not final and not set by any constructor, so it stays null until setRelatedErrors is called.
     */
    private List<ErrorClass> relatedErrors;

    public ErrorClass(String details, ErrorId errorCode) {
        this.errorCode = errorCode;
        this.details = details;
    }

    /**
     * The text is the error id's message with the arguments.
     */
    public ErrorClass(ErrorId errorCode, Object... args) {
        // No details are passed, so when there is no message source or it has no text for the id,
        // the text becomes the id followed by the arguments, e.g. args "a", 1 give the id then "
        // [a, 1]"; with no args it is the id alone.
        this(ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(), errorCode,
                args), errorCode);
    }

    public ErrorId getErrorCode() {
        return errorCode;
    }

    public String getDetails() {
        return details;
    }

    public List<ErrorClass> getRelatedErrors() {
        return relatedErrors;
    }

    public void setRelatedErrors(List<ErrorClass> relatedErrors) {
        this.relatedErrors = relatedErrors;
    }

    @Override
    public String toString() {
        // Related errors are left out of this text.
        return "ErrorClass [errorCode=" + errorCode + ", details=" + details + "]";
    }
}
