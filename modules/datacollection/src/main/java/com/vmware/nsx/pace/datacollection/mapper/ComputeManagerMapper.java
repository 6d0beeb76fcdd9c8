/*
 * MapStruct mapper interface that turns an NSX compute manager info object into the local
 * ComputeManager model; Mappers.getMapper resolves INSTANCE by loading the class named after this
 * interface with an Impl suffix.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceComputeManagerInfo;
import com.vmware.nsx.pace.datacollection.model.ComputeManager;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ComputeManagerMapper
{
    ComputeManagerMapper INSTANCE = Mappers.getMapper(ComputeManagerMapper.class);

    ComputeManager fromNSX(NsxIntelligenceComputeManagerInfo config);
}
