/*
 * MapStruct mapper that converts host data collection profiles both ways between the local model
 * and the NSX client model, with INSTANCE loaded from the Impl class by naming convention.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.pace.datacollection.model.DataCollectionHostConfigurationProfile;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * IGNORE stops target properties with no matching source from being reported at build time.
 */
@Mapper(
    unmappedTargetPolicy = ReportingPolicy.IGNORE
)
public interface HostConfigProfileMapper
{
    HostConfigProfileMapper INSTANCE = Mappers.getMapper(HostConfigProfileMapper.class);

    @Mappings({
        // Each defaultExpression applies only when the source list is null, so the NSX object gets
        // an empty list instead of null.
        @Mapping(source = "contextProcessNames", target = "contextProcessNames", defaultExpression = "java(new ArrayList())"),
        @Mapping(source = "contextProcessHashes", target = "contextProcessHashes", defaultExpression = "java(new ArrayList())"),
        @Mapping(source = "contextUserSids", target = "contextUserSids", defaultExpression = "java(new ArrayList())"),
        @Mapping(source = "contextUserUids", target = "contextUserUids", defaultExpression = "java(new ArrayList())"),
    })
    NsxIntelligenceDataCollectionHostConfigProfile toNSX(DataCollectionHostConfigurationProfile config);

    /**
     * No defaults are declared in this direction, so null lists in the NSX profile stay unset.
     */
    DataCollectionHostConfigurationProfile fromNSX(NsxIntelligenceDataCollectionHostConfigProfile config);

}
