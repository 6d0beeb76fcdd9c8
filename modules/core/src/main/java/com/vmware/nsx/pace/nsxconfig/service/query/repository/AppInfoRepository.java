/*
 * Spring Data JPA repository for AppInfo, keyed by Integer, with two queries that return AppInfo
 * objects built from id and display name only.
 */
package com.vmware.nsx.pace.nsxconfig.service.query.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.AppInfo;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AppInfoRepository extends PaceBaseRepository<AppInfo, Integer> {

   @Query("SELECT new AppInfo(r.id, r.displayName) from AppInfo r WHERE r.id IN (:ids)")
   List<AppInfo> findAppInfoNamesWithIds(@Param("ids") Collection<Integer> ids);

   /**
    * Both sides are lowered, so matching ignores case; wildcards come from the caller, so "%web%"
    * matches "WebServer".
    */
   @Query("SELECT new AppInfo(r.id, r.displayName) from AppInfo r WHERE lower(r.displayName) LIKE lower(:namePattern)")
   List<AppInfo> searchByNamePattern(@Param("namePattern") String namePattern);
}
