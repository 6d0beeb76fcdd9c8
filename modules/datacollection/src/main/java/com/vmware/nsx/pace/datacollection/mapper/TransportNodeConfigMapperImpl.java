/*
 * Converts transport-node records in both directions between data-collection model types and NSX
 * Intelligence client model types, using single, list and wrapper overloads. The list overloads
 * call the single-record overload for each element, and the wrapper overloads call the list
 * overload for the nodes. The transport node type passes through a switch that accepts only
 * HOST_NODE. Links are converted through helpers only in the NSX-to-data-collection direction.
 * Every method returns null for a null argument, and the class holds no fields.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeType;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxResourceLink;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxSelfResourceLink;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeType;
import com.vmware.nsx.pace.datacollection.model.ResourceLink;
import com.vmware.nsx.pace.datacollection.model.SelfResourceLink;

import java.util.ArrayList;
import java.util.List;

public class TransportNodeConfigMapperImpl implements TransportNodeConfigMapper
{
    /**
     * Builds a new NSX node info from seven config fields, converting the node type through the
     * helper. It does not write uniqueId or the path fields, nor the six properties the interface
     * excludes, such as tags and revision.
     */
    @Override
    public NsxIntelligenceTransportNodeInfo toNSX( DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig )
    {
        if ( dataCollectionTransportNodeConfig == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo = new NsxIntelligenceTransportNodeInfo();

        nsxIntelligenceTransportNodeInfo.setDisplayName( dataCollectionTransportNodeConfig.getDisplayName() );
        nsxIntelligenceTransportNodeInfo.setResourceType( dataCollectionTransportNodeConfig.getResourceType() );
        nsxIntelligenceTransportNodeInfo.setTransportNodeId( dataCollectionTransportNodeConfig.getTransportNodeId() );
        nsxIntelligenceTransportNodeInfo.setId( dataCollectionTransportNodeConfig.getId() );
        // A node type other than HOST_NODE throws IllegalArgumentException here, which stops the
        // conversion of this node and of any list containing it.
        nsxIntelligenceTransportNodeInfo.setTransportNodeType( dataCollectionTransportNodeTypeToNsxIntelligenceTransportNodeType( dataCollectionTransportNodeConfig.getTransportNodeType() ) );
        nsxIntelligenceTransportNodeInfo.setRealizationId( dataCollectionTransportNodeConfig.getRealizationId() );
        nsxIntelligenceTransportNodeInfo.setEnabled( dataCollectionTransportNodeConfig.getEnabled() );

        return nsxIntelligenceTransportNodeInfo;
    }

    /**
     * Maps in source order into a presized list. Null entries map to null, so [a, null] gives [A,
     * null], and an empty input gives an empty list.
     */
    @Override
    public List<NsxIntelligenceTransportNodeInfo> toNSX( List<DataCollectionTransportNodeConfig> dataCollectionTransportNodeConfigs )
    {
        if ( dataCollectionTransportNodeConfigs == null )
        {
            return null;
        }

        List<NsxIntelligenceTransportNodeInfo> list =
            new ArrayList<NsxIntelligenceTransportNodeInfo>( dataCollectionTransportNodeConfigs.size() );
        for ( DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig: dataCollectionTransportNodeConfigs )
        {
            list.add( toNSX( dataCollectionTransportNodeConfig ) );
        }

        return list;
    }

    /**
     * Only the node list is carried into the NSX wrapper. Schema, result count, sort settings and
     * cursor are not set, and the interface excludes self and links.
     */
    @Override
    public NsxIntelligenceTransportNodeInfoList toNSX( DataCollectionTransportNodeConfigList dataCollectionTransportNodeConfigList )
    {
        if ( dataCollectionTransportNodeConfigList == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfoList =
            new NsxIntelligenceTransportNodeInfoList();

        nsxIntelligenceTransportNodeInfoList.setNodes( toNSX( dataCollectionTransportNodeConfigList.getNodes() ) );

        return nsxIntelligenceTransportNodeInfoList;
    }

    /**
     * Builds a new config from the NSX node info. It copies the same fields as toNSX plus
     * uniqueId, path, relativePath and parentPath, which are read only in this direction.
     */
    @Override
    public DataCollectionTransportNodeConfig fromNSX( NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo )
    {
        if ( nsxIntelligenceTransportNodeInfo == null )
        {
            return null;
        }

        DataCollectionTransportNodeConfig dataCollectionTransportNodeConfig = new DataCollectionTransportNodeConfig();

        dataCollectionTransportNodeConfig.setTransportNodeId( nsxIntelligenceTransportNodeInfo.getTransportNodeId() );
        dataCollectionTransportNodeConfig.setTransportNodeType( nsxIntelligenceTransportNodeTypeToDataCollectionTransportNodeType( nsxIntelligenceTransportNodeInfo.getTransportNodeType() ) );
        dataCollectionTransportNodeConfig.setDisplayName( nsxIntelligenceTransportNodeInfo.getDisplayName() );
        dataCollectionTransportNodeConfig.setId( nsxIntelligenceTransportNodeInfo.getId() );
        dataCollectionTransportNodeConfig.setEnabled( nsxIntelligenceTransportNodeInfo.getEnabled() );
        dataCollectionTransportNodeConfig.setResourceType( nsxIntelligenceTransportNodeInfo.getResourceType() );
        dataCollectionTransportNodeConfig.setUniqueId( nsxIntelligenceTransportNodeInfo.getUniqueId() );
        dataCollectionTransportNodeConfig.setRealizationId( nsxIntelligenceTransportNodeInfo.getRealizationId() );
        dataCollectionTransportNodeConfig.setPath( nsxIntelligenceTransportNodeInfo.getPath() );
        dataCollectionTransportNodeConfig.setRelativePath( nsxIntelligenceTransportNodeInfo.getRelativePath() );
        dataCollectionTransportNodeConfig.setParentPath( nsxIntelligenceTransportNodeInfo.getParentPath() );

        return dataCollectionTransportNodeConfig;
    }

    @Override
    public List<DataCollectionTransportNodeConfig> fromNSX( List<NsxIntelligenceTransportNodeInfo> nsxIntelligenceTransportNodeInfos )
    {
        if ( nsxIntelligenceTransportNodeInfos == null )
        {
            return null;
        }

        List<DataCollectionTransportNodeConfig> list =
            new ArrayList<DataCollectionTransportNodeConfig>( nsxIntelligenceTransportNodeInfos.size() );
        for ( NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo : nsxIntelligenceTransportNodeInfos )
        {
            list.add( fromNSX( nsxIntelligenceTransportNodeInfo ) );
        }

        return list;
    }

    /**
     * Copies the paging metadata and converts the self link and link list before mapping the
     * nodes, so this direction keeps fields that the wrapper toNSX drops.
     */
    @Override
    public DataCollectionTransportNodeConfigList fromNSX( NsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfoList )
    {

        if ( nsxIntelligenceTransportNodeInfoList == null )
        {
            return null;
        }

        DataCollectionTransportNodeConfigList dataCollectionTransportNodeConfigList =
            new DataCollectionTransportNodeConfigList();

        dataCollectionTransportNodeConfigList.setSelf( nsxSelfResourceLinkToSelfResourceLink( nsxIntelligenceTransportNodeInfoList.getSelf() ) );
        dataCollectionTransportNodeConfigList.setLinks( nsxResourceLinkListToResourceLinkList( nsxIntelligenceTransportNodeInfoList.getLinks() ) );
        dataCollectionTransportNodeConfigList.setSchema( nsxIntelligenceTransportNodeInfoList.getSchema() );
        dataCollectionTransportNodeConfigList.setResultCount( nsxIntelligenceTransportNodeInfoList.getResultCount() );
        dataCollectionTransportNodeConfigList.setSortBy( nsxIntelligenceTransportNodeInfoList.getSortBy() );
        dataCollectionTransportNodeConfigList.setSortAscending( nsxIntelligenceTransportNodeInfoList.getSortAscending() );
        dataCollectionTransportNodeConfigList.setCursor( nsxIntelligenceTransportNodeInfoList.getCursor() );

        // Because the result is assigned to a List, the list overload is chosen here. A null node
        // list becomes null nodes on the result.
        List<DataCollectionTransportNodeConfig> list =
            fromNSX( nsxIntelligenceTransportNodeInfoList.getNodes() );

        dataCollectionTransportNodeConfigList.setNodes( list );

        return dataCollectionTransportNodeConfigList;
    }

    /**
     * Translates the data-collection node type to the NSX enum. Null stays null, HOST_NODE maps to
     * HOST_NODE, and any other constant throws IllegalArgumentException with the value in its
     * message.
     */
    protected NsxIntelligenceTransportNodeType dataCollectionTransportNodeTypeToNsxIntelligenceTransportNodeType( DataCollectionTransportNodeType dataCollectionTransportNodeType )
    {
        if ( dataCollectionTransportNodeType == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeType nsxIntelligenceTransportNodeType;

        switch ( dataCollectionTransportNodeType )
        {
            case HOST_NODE:
                nsxIntelligenceTransportNodeType = NsxIntelligenceTransportNodeType.HOST_NODE;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + dataCollectionTransportNodeType );
        }

        return nsxIntelligenceTransportNodeType;
    }

    /**
     * Inverse of the helper above, with the same rule: null gives null, HOST_NODE maps across, and
     * anything else throws IllegalArgumentException.
     */
    protected DataCollectionTransportNodeType nsxIntelligenceTransportNodeTypeToDataCollectionTransportNodeType( NsxIntelligenceTransportNodeType nsxIntelligenceTransportNodeType )
    {
        if ( nsxIntelligenceTransportNodeType == null )
        {
            return null;
        }

        DataCollectionTransportNodeType dataCollectionTransportNodeType;

        switch ( nsxIntelligenceTransportNodeType )
        {
            case HOST_NODE:
                dataCollectionTransportNodeType = DataCollectionTransportNodeType.HOST_NODE;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + nsxIntelligenceTransportNodeType );
        }

        return dataCollectionTransportNodeType;
    }

    /**
     * Copies href, action and rel into a new SelfResourceLink. Within this class it is called from
     * the wrapper fromNSX.
     */
    protected SelfResourceLink nsxSelfResourceLinkToSelfResourceLink( NsxSelfResourceLink nsxSelfResourceLink )
    {
        if ( nsxSelfResourceLink == null )
        {
            return null;
        }

        SelfResourceLink selfResourceLink = new SelfResourceLink();

        selfResourceLink.setHref( nsxSelfResourceLink.getHref() );
        selfResourceLink.setAction( nsxSelfResourceLink.getAction() );
        selfResourceLink.setRel( nsxSelfResourceLink.getRel() );

        return selfResourceLink;
    }

    /**
     * Copies href, action and rel into a new ResourceLink. The link-list helper below calls it for
     * each element.
     */
    protected ResourceLink nsxResourceLinkToResourceLink( NsxResourceLink nsxResourceLink )
    {
        if ( nsxResourceLink == null )
        {
            return null;
        }

        ResourceLink resourceLink = new ResourceLink();

        resourceLink.setHref( nsxResourceLink.getHref() );
        resourceLink.setAction( nsxResourceLink.getAction() );
        resourceLink.setRel( nsxResourceLink.getRel() );

        return resourceLink;
    }

    /**
     * Walks the link list in order, mapping null entries to null. A null list gives null, and an
     * empty list gives an empty one.
     */
    protected List<ResourceLink> nsxResourceLinkListToResourceLinkList( List<NsxResourceLink> list )
    {
        if ( list == null )
        {
            return null;
        }

        List<ResourceLink> resourceLinks = new ArrayList<ResourceLink>( list.size() );
        for ( NsxResourceLink nsxResourceLink : list )
        {
            resourceLinks.add( nsxResourceLinkToResourceLink( nsxResourceLink ) );
        }

        return resourceLinks;
    }

}
