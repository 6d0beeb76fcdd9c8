package com.vmware.nsx.pace.common.utils;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public final class LongHashUtil {

    private LongHashUtil() {
    }

    /** A 64-bit hash of the values in order; a null value hashes as an empty one. */
    public static long hash(String... values) {
        Hasher hasher = Hashing.murmur3_128().newHasher();
        for (String value : values) {
            hasher.putString(value == null ? "" : value, StandardCharsets.UTF_8).putInt(0);
        }
        return hasher.hash().asLong();
    }
}
