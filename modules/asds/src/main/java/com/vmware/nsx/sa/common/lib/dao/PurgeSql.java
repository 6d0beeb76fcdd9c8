package com.vmware.nsx.sa.common.lib.dao;

import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;

import java.util.List;

/**
 * The delete statements that purge the expired rows of one table.
 */
public interface PurgeSql {
    PurgeTableName getTableName();

    List<String> getDeleteSqls(long currentEpochTime);
}
