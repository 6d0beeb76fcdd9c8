/*
 * Declares the mapping contract between data-collection transport-node types and NSX Intelligence
 * transport-node types, with single, list and wrapper overloads in each direction. The MapStruct
 * annotations name the NSX target properties that the mapping leaves unset.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfoList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfigList;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface TransportNodeConfigMapper
{
    /**
     * Mappers.getMapper loads the implementing class of this interface, so callers share this one
     * instance instead of constructing their own mappers.
     */
    TransportNodeConfigMapper INSTANCE = Mappers.getMapper( TransportNodeConfigMapper.class );

    /**
     * These six NSX properties are excluded from the single-node mapping, so the node info it
     * produces leaves them unset.
     */
    @Mappings({
        @Mapping( target = "tags", ignore = true ),
        @Mapping( target = "self", ignore = true ),
        @Mapping( target = "revision", ignore = true ),
        @Mapping( target = "description", ignore = true ),
        @Mapping( target = "children", ignore = true ),
        @Mapping( target = "links", ignore = true )
    } )
    NsxIntelligenceTransportNodeInfo toNSX( DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig );

    List<NsxIntelligenceTransportNodeInfo> toNSX( List<DataCollectionTransportNodeConfig> dataCollectionTransportNodeConfigs );

    /**
     * For the wrapper, the annotations exclude only self and links. The implementing class sets
     * just the node list.
     */
    @Mappings({
        @Mapping( target = "self", ignore = true ),
        @Mapping( target = "links", ignore = true )
    } )
    NsxIntelligenceTransportNodeInfoList toNSX( DataCollectionTransportNodeConfigList dataCollectionTransportNodeConfigList );

    DataCollectionTransportNodeConfig fromNSX( NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo );

    List<DataCollectionTransportNodeConfig> fromNSX( List<NsxIntelligenceTransportNodeInfo> nsxIntelligenceTransportNodeInfos );

    DataCollectionTransportNodeConfigList fromNSX( NsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfos );

}
