/*
 * Supplies purge SQL for client_cache_mapping to the shared purge framework. Given the current
 * epoch time, it returns one statement that deletes expired rows that are not allow-listed, so
 * allow-listed entries survive expiry. @Order(1) sets this bean's position when Spring injects
 * PurgeSql beans as an ordered list.
 */
package com.vmware.nsx.sa.asds.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.constants.AsdsTableName;
import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;
import com.vmware.nsx.sa.common.lib.dao.PurgeSql;

import java.util.Arrays;
import java.util.List;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
public class ClientCacheMappingDeleteSql implements PurgeSql {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private static final String IS_ALLOW_LISTED_AWARE_TTL_BASED_DELETION = "DELETE FROM public.client_cache_mapping WHERE ttl < %d "
            + "AND is_allow_listed IS FALSE";

    @Override
    public PurgeTableName getTableName() {
        return AsdsTableName.CLIENT_CACHE_MAPPING;
    }

    @Override
    public List<String> getDeleteSqls(long currentEpochTime) {
        logger.debug("Delete ASDS records with TTL less than : {}", currentEpochTime);

        // With 1700 passed in, the statement reads "DELETE ... WHERE ttl < 1700 AND
        // is_allow_listed IS FALSE". A NULL is_allow_listed is not FALSE, so such rows are kept.
        return Arrays.asList(String.format(IS_ALLOW_LISTED_AWARE_TTL_BASED_DELETION, currentEpochTime));
    }
}
