package com.vmware.nsx.management.common.exceptions;

import com.vmware.nsx.management.common.exceptions.helper.ExceptionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Unchecked exception carrying an error id and the arguments of its message. An exception built
 * from a plain message has no error id of its own and reports {@link #defaultErrorId()}.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ErrorId errorId;
    private final Object[] params;
    private final List<ErrorClass> relatedErrors;

    public BaseException(ErrorId errorId, Object... params) {
        this(null, errorId, null, params);
    }

    public BaseException(ErrorId errorId, List<ErrorClass> relatedErrors, Object... params) {
        this(null, errorId, relatedErrors, params);
    }

    public BaseException(Throwable cause, ErrorId errorId, Object... params) {
        this(cause, errorId, null, params);
    }

    public BaseException(String message, Object... params) {
        super(format(message, params));
        this.errorId = null;
        this.params = params;
        this.relatedErrors = null;
    }

    public BaseException(Throwable cause, String message, Object... params) {
        super(format(message, params), cause);
        this.errorId = null;
        this.params = params;
        this.relatedErrors = null;
    }

    private BaseException(Throwable cause, ErrorId errorId, List<ErrorClass> relatedErrors,
            Object... params) {
        super(errorId + (params != null && params.length > 0 ? " " + Arrays.toString(params) : ""),
                cause);
        this.errorId = errorId;
        this.params = params;
        this.relatedErrors = relatedErrors;
    }

    public ErrorId getErrorId() {
        return errorId != null ? errorId : defaultErrorId();
    }

    /**
     * The error id reported by an exception built from a plain message.
     */
    protected ErrorId defaultErrorId() {
        return ErrorCode.GENERAL_SERVER_ERROR;
    }

    public Object[] getParams() {
        return params;
    }

    public List<ErrorClass> getRelatedErrors() {
        return relatedErrors;
    }

    /**
     * The text of the error id looked up in the message source with the arguments, or the plain
     * message.
     */
    @Override
    public String getLocalizedMessage() {
        if (errorId == null) {
            return getMessage();
        }
        return ExceptionUtils.getMessageFromErrorCode(ExceptionUtils.getMessageSource(), errorId,
                params, getMessage());
    }

    /**
     * Puts the arguments in the "{}" places of the message, in order.
     */
    private static String format(String message, Object... params) {
        if (message == null || params == null) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object param : params) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(message, from, at).append(param);
            from = at + 2;
        }
        return sb.append(message.substring(from)).toString();
    }
}
