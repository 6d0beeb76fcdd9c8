/*
 * Implements the compute manager conversion by copying the id, display name and server from the
 * NSX info object into a new ComputeManager.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceComputeManagerInfo;
import com.vmware.nsx.pace.datacollection.model.ComputeManager;

public class ComputeManagerMapperImpl implements ComputeManagerMapper
{
    @Override
    public ComputeManager fromNSX(NsxIntelligenceComputeManagerInfo managerInfo)
    {
        // A null source yields null rather than an empty model, so callers must check the result.
        if (managerInfo == null) {
            return null;
        }

        ComputeManager computeManager = new ComputeManager();

        computeManager.setId(managerInfo.getId());
        computeManager.setDisplayName(managerInfo.getDisplayName());
        computeManager.setServer(managerInfo.getServer());

        return computeManager;
    }
}
