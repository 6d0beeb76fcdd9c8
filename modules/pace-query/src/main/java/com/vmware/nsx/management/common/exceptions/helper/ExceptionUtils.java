package com.vmware.nsx.management.common.exceptions.helper;

import com.vmware.nsx.management.common.exceptions.ErrorId;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Looks up the text of error ids. The message source is the application's, handed over when this
 * class is declared as a bean; the text of an error id is stored under "api." + id.
 */
public class ExceptionUtils {

    private static final String KEY_PREFIX = "api.";

    private static MessageSource messageSource;

    @Autowired(required = false)
    public void setMessageSource(MessageSource source) {
        messageSource = source;
    }

    public static MessageSource getMessageSource() {
        return messageSource;
    }

    /**
     * The text of the error id with the arguments. When the message source is missing or has no
     * text for the id, the details are returned, or else the id and the arguments.
     */
    public static String getMessageFromErrorCode(MessageSource source, ErrorId errorId,
            Object[] args, String... details) {
        String defaultMessage = null;
        if (details != null) {
            for (String detail : details) {
                if (detail != null) {
                    defaultMessage = defaultMessage == null ? detail : defaultMessage + " " + detail;
                }
            }
        }
        if (defaultMessage == null) {
            defaultMessage = errorId + (args != null && args.length > 0
                    ? " " + Arrays.toString(args) : "");
        }
        if (source == null) {
            return defaultMessage;
        }
        return source.getMessage(KEY_PREFIX + errorId.getId(), args, defaultMessage,
                LocaleContextHolder.getLocale());
    }

    public static String getStackTraceAsString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
