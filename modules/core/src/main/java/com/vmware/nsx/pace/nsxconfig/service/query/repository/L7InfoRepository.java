/*
 * Spring Data JPA repository for L7Info rows keyed by the composite L7Id, with lookups that return
 * L7Info objects built from five columns. Every query here keeps only rows whose valid flag is
 * true, and the id lookups pair local ids with a category.
 */
package com.vmware.nsx.pace.nsxconfig.service.query.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.L7Id;
import com.vmware.nsx.pace.nsxconfig.model.L7Info;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface L7InfoRepository extends PaceBaseRepository<L7Info, L7Id> {

   /**
    * Restricts the ids to one category, e.g. localIds {1, 2} with "HTTP_METHOD" returns the valid
    * HTTP_METHOD rows numbered 1 or 2.
    */
   @Query("SELECT new L7Info(r.localId, r.categoryId, r.displayName, r.description, r.appEnum) from L7Info r " +
            "WHERE r.localId IN (:localIds) and r.categoryId = :categoryId and r.valid=true")
   List<L7Info> findL7InfoNamesWithIdsAndCategory(@Param("localIds") Collection<Integer> localIds,
            @Param("categoryId") String categoryId);

   /**
    * Each id list is checked only against its own category, so id 5 in l7HttpMethods matches
    * HTTP_METHOD row 5 but not APP_ID row 5; the outer parentheses apply the valid filter to all
    * five branches.
    */
   @Query("SELECT new L7Info(r.localId, r.categoryId, r.displayName, r.description, r.appEnum) from L7Info r "
            + "WHERE r.valid=true and ((r.localId IN (:l7AppIds) and r.categoryId = 'APP_ID')"
            + " or (r.localId IN (:l7CifsVersions) and r.categoryId = 'CIFS_SMB_VERSION')"
            + " or (r.localId IN (:l7HttpMethods) and r.categoryId = 'HTTP_METHOD')"
            + " or (r.localId IN (:l7TlsCiphers) and r.categoryId = 'TLS_CIPHER_SUITE')"
            + " or (r.localId IN (:l7TlsVersions) and r.categoryId = 'TLS_VERSION'))")
   List<L7Info> findL7InfoNamesWithIds(@Param("l7AppIds") Collection<Integer> l7AppIds,
            @Param("l7CifsVersions") Collection<Integer> l7CifsVersions,
            @Param("l7HttpMethods") Collection<Integer> l7HttpMethods,
            @Param("l7TlsCiphers") Collection<Integer> l7TlsCiphers,
            @Param("l7TlsVersions") Collection<Integer> l7TlsVersions);

   //Note: Search of L7 information is limited to valid ones only.
   @Query("SELECT new L7Info(r.localId, r.categoryId, r.displayName, r.description, r.appEnum) from L7Info r "
            + "WHERE lower(r.displayName) LIKE lower(:namePattern) and r.valid=true")
   List<L7Info> searchByNamePattern(@Param("namePattern") String namePattern);
}
