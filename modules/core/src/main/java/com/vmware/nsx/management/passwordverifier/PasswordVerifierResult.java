package com.vmware.nsx.management.passwordverifier;

/**
 * Outcome of a password check: success, the HTTP status (-1 when none) and the message.
 */
public class PasswordVerifierResult {

    private boolean success;
    private int code;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
