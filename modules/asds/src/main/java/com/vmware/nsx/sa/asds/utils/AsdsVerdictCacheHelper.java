/*
 * Thin layer over AsdsClientMappingDao for verdict rows keyed by file hash and tnId. The
 * single-record methods wrap their arguments in one-element lists and call the DAO's batch
 * operations, so single and bulk calls share one persistence path. add and update first drop any
 * mapping whose TTL has already passed, while the bulk methods hand their lists through unchecked.
 */
package com.vmware.nsx.sa.asds.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.dao.AsdsClientMappingDao;
import com.vmware.nsx.sa.asds.model.AsdsClientMapping;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AsdsVerdictCacheHelper {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Holds the clock reading of the latest add or update call; every call overwrites it and reads
     * it only within that call.
     */
    private long currentTime;
    private AsdsClientMappingDao asdsClientMappingDao;

    @Autowired
    public AsdsVerdictCacheHelper(AsdsClientMappingDao asdsClientMappingDao) {
        logger.info("Initializing ASDS VerdictCache Service");
        this.asdsClientMappingDao = asdsClientMappingDao;
    }

    public AsdsClientMapping get(String fileHash, String tnId) {
        logger.debug("ASDS get(). ASDS DB read for fileHash {} and tnID {}", fileHash, tnId);
        return asdsClientMappingDao.getClientMapping(fileHash, tnId);
    }

    public List<AsdsClientMapping> getAll() {
        logger.debug("ASDS getAll(). ASDS DB read for all fileHashes and all tnIDs");
        return asdsClientMappingDao.getAllClientMappings();
    }

    /**
     * getTtl() is compared with System.currentTimeMillis(), so it acts as an absolute expiry in
     * epoch milliseconds. Example: a TTL of 1000 with a clock of 1500 gives 1500 > 1000, so the
     * mapping is logged and dropped; a clock equal to the TTL still stores it.
     */
    public void add(AsdsClientMapping clientMapping) {
        currentTime = System.currentTimeMillis();
        if(currentTime > clientMapping.getTtl()) {
            logger.warn("Adding to ASDS DB. Received ASDS verdict update for file hash {} with stale TTL", clientMapping.getSha256());
            return;
        }
        asdsClientMappingDao.batchInsertClientMappings(Arrays.asList(clientMapping));
    }

    /**
     * Applies the same TTL check as add, then updates instead of inserting; an expired mapping
     * makes no DAO call, so any existing row keeps its old values.
     */
    public void update(AsdsClientMapping clientMapping) {
        currentTime = System.currentTimeMillis();
        if(currentTime > clientMapping.getTtl()) {
            logger.warn("Updating in ASDS DB. Received ASDS verdict update for file hash {} with stale TTL", clientMapping.getSha256());
            return;
        }
        asdsClientMappingDao.batchUpdateClientMappings(Arrays.asList(clientMapping));
    }

    /**
     * Deletes by one hash and tnId pair, wrapped into two one-element lists, the same shape that
     * bulkRemove takes.
     */
    public void remove(String fileHash, String tnId) {
        logger.debug("ASDS remove(). ASDS DB delete for fileHash {} and tnID {}", fileHash, tnId);
        asdsClientMappingDao.batchDeleteClientMappings(Arrays.asList(fileHash), Arrays.asList(tnId));
    }

    /**
     * There is no TTL filtering here, unlike add, so expired mappings in the list are inserted as
     * given.
     */
    public void bulkAdd(List<AsdsClientMapping> asdsClientMappings) {
        logger.debug("Inserted {} records into ASDS client_mapping_table", asdsClientMappings.size());
        asdsClientMappingDao.batchInsertClientMappings(asdsClientMappings);
    }

    /**
     * There is no TTL filtering here either, unlike update; every mapping in the list goes to the
     * DAO.
     */
    public void bulkUpdate(List<AsdsClientMapping> asdsClientMappings) {
        logger.debug("Updating {} records into ASDS client_mapping_table", asdsClientMappings.size());
        asdsClientMappingDao.batchUpdateClientMappings(asdsClientMappings);
    }

    /**
     * Both lists go to the DAO unchanged; the logged count is the size of the hash list only.
     */
    public void bulkRemove(List<String> fileHashlist, List<String> tnIdList) {
        logger.debug("Deleting {} records from ASDS client_mapping_table", fileHashlist.size());
        asdsClientMappingDao.batchDeleteClientMappings(fileHashlist, tnIdList);
    }
}
