package com.vmware.nsx.sa.common.lib.constants;

/**
 * A table whose expired rows are purged.
 */
public interface PurgeTableName {
    String getTableName();
}
