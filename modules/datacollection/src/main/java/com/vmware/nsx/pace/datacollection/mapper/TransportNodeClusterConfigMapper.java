/*
 * MapStruct mapper that converts transport node cluster configs, single items, plain lists and
 * list wrappers, between the local model and the NSX client model, with INSTANCE loaded from the
 * Impl class by naming convention. MapStruct builds each list method by applying the single-item
 * method of the same direction to every element, and the wrapper methods use those list methods
 * for their contents.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfigList;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface TransportNodeClusterConfigMapper
{
    TransportNodeClusterConfigMapper INSTANCE = Mappers.getMapper(TransportNodeClusterConfigMapper.class);

    /**
     * These NSX target properties are excluded from the mapping, so they stay unset on the
     * generated object instead of being filled from the source.
     */
    @Mappings({
        @Mapping(target = "tags", ignore = true),
        @Mapping(target = "self", ignore = true),
        @Mapping(target = "revision", ignore = true),
        @Mapping(target = "description", ignore = true),
        @Mapping(target = "children", ignore = true),
        @Mapping(target = "links", ignore = true)
    })
    NsxIntelligenceTransportNodeClusterInfo toNSX(DataCollectionTransportNodeClusterConfig config);

    /**
     * Converts element by element with the single-item toNSX, so the ignored properties are unset
     * on every element too.
     */
    List<NsxIntelligenceTransportNodeClusterInfo> toNSX(List<DataCollectionTransportNodeClusterConfig> config);

    /**
     * The wrapper's self and links are left unset; its other properties are mapped from the local
     * list object.
     */
    @Mappings({
        @Mapping(target = "self", ignore = true),
        @Mapping(target = "links", ignore = true)
    })
    NsxIntelligenceTransportNodeClusterInfoList toNSX(DataCollectionTransportNodeClusterConfigList configList);

    /**
     * This direction ignores nothing, so every local property with a matching NSX source is
     * copied.
     */
    DataCollectionTransportNodeClusterConfig fromNSX(NsxIntelligenceTransportNodeClusterInfo nsxInfo);

    List<DataCollectionTransportNodeClusterConfig> fromNSX(List<NsxIntelligenceTransportNodeClusterInfo> nsxInfos);

    DataCollectionTransportNodeClusterConfigList fromNSX(NsxIntelligenceTransportNodeClusterInfoList nsxInfoList);
}
