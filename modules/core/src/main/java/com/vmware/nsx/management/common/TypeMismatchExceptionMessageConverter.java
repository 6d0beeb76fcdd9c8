/*
 * Rewrites a type-mismatch message that wraps a NumberFormatException into a short sentence naming
 * the bad input; other messages pass through unchanged.
 */
package com.vmware.nsx.management.common;

public class TypeMismatchExceptionMessageConverter implements ExceptionMessageConverter {

    @Override
    public String newConvertedMessage(Exception exception) {
        final String nestedNumberFormatException =
                "nested exception is java.lang.NumberFormatException:";
        final String forInputString = "For input string:";
        String exceptionMessageDetails = exception.getLocalizedMessage();
        // Messages from other causes are returned as they are.
        if (!exceptionMessageDetails.contains(nestedNumberFormatException)) {
            return exceptionMessageDetails;
        }
        int index = exceptionMessageDetails.indexOf(forInputString);
        if (index < 0) {
            return exceptionMessageDetails;
        }
        // Skips the label and the following space, so For input string: "abc" gives Input string
        // "abc" is not valid.
        String badInput =
                exceptionMessageDetails.substring(index + forInputString.length() + 1);
        String ret = new StringBuilder().append("Input string ").append(badInput)
                .append(" is not valid.").toString();
        return ret;
    }
}
