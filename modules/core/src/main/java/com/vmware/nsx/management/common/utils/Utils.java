package com.vmware.nsx.management.common.utils;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.helpers.MessageFormatter;

public final class Utils {

    private Utils() {
    }

    /**
     * Puts the arguments in the "{}" places of the pattern, as log messages do.
     */
    public static String formatAsLogSFPattern(String pattern, Object... args) {
        return MessageFormatter.arrayFormat(pattern, args).getMessage();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Throws IllegalArgumentException naming the value when it is null.
     */
    public static void checkNullValue(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    /**
     * The class and method that called the method calling this one, e.g. "DataCache.init".
     */
    public static String getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 is this method, 2 is the method asking, 3 its caller
        if (stack.length < 4) {
            return "";
        }
        StackTraceElement caller = stack[3];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName();
    }

    /**
     * The trimmed non-empty parts of a comma-separated value; none for null.
     */
    public static Collection<String> parseCommaSeparatedValue(String value) {
        Collection<String> result = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    result.add(part.trim());
                }
            }
        }
        return result;
    }
}
