package com.vmware.nsx.management.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Header values that clients send base64 encoded, e.g. user names with non-ASCII letters.
 */
public final class Base64Headers {

    private Base64Headers() {
    }

    /**
     * The UTF-8 text of a base64 value; null stays null.
     */
    public static String decodeBase64(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }
}
