/*
 * Unchecked exception that carries an integer error code alongside the usual message and cause.
 * The four constructors differ only in which of message and cause they pass to RuntimeException.
 */
package com.vmware.nsx.management.search.common;

public class SearchException extends RuntimeException {

    /**
     * Has no setter, so it keeps the code given at construction.
     */
    private int errorCode;

    public SearchException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SearchException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public SearchException(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    public SearchException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
