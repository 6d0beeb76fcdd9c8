package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedPrivateIpRangeConfig;

import org.springframework.stereotype.Repository;

/**
 * Normalization
 *
 */
@Repository
public interface PrivateIpRangesRepository extends PaceBaseRepository<NormalizedPrivateIpRangeConfig, String> {
}
