package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.IpSetMemberInfo;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a repository which will hold references of the Object of type IpSetMemberInfo.
 *
 */
@Repository
public interface IpSetMemberConfigRepository extends PaceBaseRepository<IpSetMemberInfo, Long> {
    /**
     * This is a single-result query. If one name matches more than one row in a site, Spring Data
     * throws instead of choosing one, and it returns null when none match. The lookup by name is
     * served by the hash index from createIPSetMemberIndex.
     */
    @Query("SELECT r FROM IpSetMemberInfo r WHERE r.ipSetMember = :ipSetMember AND r.siteId = :siteId")
    IpSetMemberInfo findIpSetMemberIdByNameAndSiteId(@Param("ipSetMember") String ipSetMember, @Param("siteId") String siteId);

    /**
     * Delete all IpSetMember related to a particular site id
     */
    @Query("DELETE FROM IpSetMemberInfo r WHERE r.siteId = :siteId")
    @Modifying
    void deleteBySiteId(@Param("siteId") String siteId);


    /**
     * Fetch all the records with the given ids for a particular site id
     */
    @Query("SELECT r FROM IpSetMemberInfo r WHERE r.id IN (:ipsetMemberIds) AND r.siteId = :siteId")
    List<IpSetMemberInfo> findByIpSetMemberIdsAndSiteId(@Param("ipsetMemberIds") Iterable<Long> ipsetMemberIds, @Param("siteId") String siteId);

    /**
     * Create a hash index on the ipSetMember column.
     */

    @Transactional
    @Modifying
    @Query(value = "CREATE INDEX IF NOT EXISTS ip_set_member_idx ON IpSetMemberInfo USING HASH (ipSetMember)",
            nativeQuery = true)
    void createIPSetMemberIndex();
}
