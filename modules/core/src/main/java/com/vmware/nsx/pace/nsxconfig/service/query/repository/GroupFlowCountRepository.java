/*
 * Spring Data JPA repository for GroupFlowCount rows keyed by Integer; it declares no queries
 * beyond PaceBaseRepository.
 */
package com.vmware.nsx.pace.nsxconfig.service.query.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.GroupFlowCount;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupFlowCountRepository extends PaceBaseRepository<GroupFlowCount, Integer> {

}
