/*
 * Names purgeable tables for the shared purge framework, one constant per table.
 */
package com.vmware.nsx.sa.asds.constants;

import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;

/**
 * Enum representing the ASDS table names .
 *
 */
public enum AsdsTableName implements PurgeTableName {
    CLIENT_CACHE_MAPPING;

    @Override
    public String getTableName() {
        // Lowercases the constant name, so CLIENT_CACHE_MAPPING yields client_cache_mapping.
        return name().toLowerCase();
    }
}
