package com.vmware.nsx.logging;

import org.apache.logging.log4j.message.ParameterizedMessage;

/**
 * Helpers of the logging wrapper.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Fills the {@code {}} placeholders of {@code format} with {@code args}, in order.
     * @param format Format string with {@code {}} placeholders.
     * @param args Values for the placeholders.
     * @return The formatted string.
     */
    public static String formatAsLogSFPattern(final String format, final Object... args) {
        return ParameterizedMessage.format(format, args);
    }
}
