/*
 * Persistence contract for client cache mapping rows keyed by file hash and tenant id: an
 * existence check, single and full reads, and batch insert, update and delete.
 */
package com.vmware.nsx.sa.asds.dao;

import com.vmware.nsx.sa.asds.model.AsdsClientMapping;

import java.util.List;

public interface AsdsClientMappingDao {

    boolean clientMappingExists(String fileHash, String tnId);

    List<AsdsClientMapping> getAllClientMappings();

    AsdsClientMapping getClientMapping(String fileHash, String tnId);

    void batchInsertClientMappings(List<AsdsClientMapping> asdsclientMappingList);

    void batchUpdateClientMappings(List<AsdsClientMapping> asdsclientMappingList);

    /**
     * The two lists pair by index to form each key.
     */
    void batchDeleteClientMappings(List<String> fileHashList, List<String> tnIdList);
}
