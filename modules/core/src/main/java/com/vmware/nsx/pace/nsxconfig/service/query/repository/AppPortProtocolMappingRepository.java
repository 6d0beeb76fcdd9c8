/*
 * Spring Data JPA repository for AppPortProtocolMappingMapping rows keyed by String, with only
 * inherited PaceBaseRepository operations.
 */
package com.vmware.nsx.pace.nsxconfig.service.query.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.AppPortProtocolMappingMapping;

public interface AppPortProtocolMappingRepository extends PaceBaseRepository<AppPortProtocolMappingMapping, String> {


}
