package com.vmware.nsx.management.common.trust;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a password kept in a file of its own.
 */
public final class PasswordReader {

    private static final PasswordReader INSTANCE = new PasswordReader();

    private PasswordReader() {
    }

    public static PasswordReader getInstance() {
        return INSTANCE;
    }

    /**
     * The file's text without the trailing line break.
     */
    public String readPassword(String location) throws IOException {
        return new String(Files.readAllBytes(Paths.get(location)), StandardCharsets.UTF_8).trim();
    }
}
