/*
 * Converts transport-node-cluster records in both directions between the data-collection model
 * types and the NSX Intelligence client model types. Each public toNSX or fromNSX overload handles
 * one shape: a single record, a plain list, or a list wrapper. The list forms call the
 * single-record form for each element, and the wrapper forms call the list form for the clusters.
 * Nested values go through protected helpers: the cluster type enum and the compute manager, plus
 * the self link and link list on the way in. Every method returns null for a null argument, so
 * nulls pass through at any depth instead of raising, and the class keeps no fields between calls.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceComputeManagerInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterType;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxResourceLink;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxSelfResourceLink;
import com.vmware.nsx.pace.datacollection.model.ComputeManager;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterType;
import com.vmware.nsx.pace.datacollection.model.ResourceLink;
import com.vmware.nsx.pace.datacollection.model.SelfResourceLink;

import java.util.ArrayList;
import java.util.List;

public class TransportNodeClusterConfigMapperImpl implements TransportNodeClusterConfigMapper
{
    /**
     * Builds a new NSX cluster info from one data-collection config, copying fields one by one and
     * converting the cluster type and compute manager through helpers. No uniqueId, path,
     * relativePath or parentPath is written here, although fromNSX reads them, so a record
     * converted back and forth loses those four values.
     */
    @Override
    public NsxIntelligenceTransportNodeClusterInfo toNSX( DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig )
    {
        if ( dataCollectionTransportNodeClusterConfig == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo =
            new NsxIntelligenceTransportNodeClusterInfo();

        nsxIntelligenceTransportNodeClusterInfo.setDisplayName( dataCollectionTransportNodeClusterConfig.getDisplayName() );
        nsxIntelligenceTransportNodeClusterInfo.setResourceType( dataCollectionTransportNodeClusterConfig.getResourceType() );
        nsxIntelligenceTransportNodeClusterInfo.setClusterId( dataCollectionTransportNodeClusterConfig.getClusterId() );
        nsxIntelligenceTransportNodeClusterInfo.setId( dataCollectionTransportNodeClusterConfig.getId() );
        // A cluster type other than HOST_CLUSTER makes the helper throw IllegalArgumentException,
        // which aborts this conversion and any list conversion that called it.
        nsxIntelligenceTransportNodeClusterInfo.setClusterType( dataCollectionTransportNodeClusterTypeToNsxIntelligenceTransportNodeClusterType( dataCollectionTransportNodeClusterConfig.getClusterType() ) );
        nsxIntelligenceTransportNodeClusterInfo.setEnabled( dataCollectionTransportNodeClusterConfig.getEnabled() );
        // The target is handed a new ArrayList holding the same strings, not the source's list
        // object. A null list skips the setter entirely, so the target keeps whatever member list
        // it was constructed with.
        List<String> list = dataCollectionTransportNodeClusterConfig.getMemberList();
        if ( list != null )
        {
            nsxIntelligenceTransportNodeClusterInfo.setMemberList( new ArrayList<String>( list ) );
        }
        nsxIntelligenceTransportNodeClusterInfo.setRealizationId( dataCollectionTransportNodeClusterConfig.getRealizationId() );
        nsxIntelligenceTransportNodeClusterInfo.setComputeManager( computeManagerToNsxIntelligenceComputeManagerInfo( dataCollectionTransportNodeClusterConfig.getComputeManager() ) );

        return nsxIntelligenceTransportNodeClusterInfo;
    }

    /**
     * Maps element by element in source order into a list presized to the input. A null element
     * maps to null, so [a, null, b] gives the three-element list [A, null, B], and an empty input
     * gives an empty, non-null list.
     */
    @Override
    public List<NsxIntelligenceTransportNodeClusterInfo> toNSX( List<DataCollectionTransportNodeClusterConfig> dataCollectionTransportNodeClusterConfigs )
    {
        if ( dataCollectionTransportNodeClusterConfigs == null )
        {
            return null;
        }

        List<NsxIntelligenceTransportNodeClusterInfo> list =
            new ArrayList<NsxIntelligenceTransportNodeClusterInfo>( dataCollectionTransportNodeClusterConfigs.size() );
        for ( DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig : dataCollectionTransportNodeClusterConfigs )
        {
            list.add( toNSX( dataCollectionTransportNodeClusterConfig ) );
        }

        return list;
    }

    /**
     * Only the clusters are carried into the NSX wrapper. The fields that fromNSX reads from the
     * wrapper (self, links, schema, resultCount, sortBy, sortAscending, cursor) are not set here.
     */
    @Override
    public NsxIntelligenceTransportNodeClusterInfoList toNSX( DataCollectionTransportNodeClusterConfigList dataCollectionTransportNodeClusterConfigList )
    {
        if ( dataCollectionTransportNodeClusterConfigList == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList =
            new NsxIntelligenceTransportNodeClusterInfoList();

        // A null cluster list comes back from the conversion as null, so the wrapper's clusters
        // are set to null rather than to an empty list.
        nsxIntelligenceTransportNodeClusterInfoList.setClusters( toNSX( dataCollectionTransportNodeClusterConfigList.getClusters() ) );

        return nsxIntelligenceTransportNodeClusterInfoList;
    }

    /**
     * Reverse of the single toNSX: builds a new data-collection config, converting the cluster
     * type and compute manager through helpers. It also copies uniqueId and the three path fields,
     * which are copied only in this direction.
     */
    @Override
    public DataCollectionTransportNodeClusterConfig fromNSX( NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo )
    {
        if ( nsxIntelligenceTransportNodeClusterInfo == null )
        {
            return null;
        }

        DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig =
            new DataCollectionTransportNodeClusterConfig();

        dataCollectionTransportNodeClusterConfig.setClusterId( nsxIntelligenceTransportNodeClusterInfo.getClusterId() );
        dataCollectionTransportNodeClusterConfig.setClusterType( nsxIntelligenceTransportNodeClusterTypeToDataCollectionTransportNodeClusterType( nsxIntelligenceTransportNodeClusterInfo.getClusterType() ) );
        dataCollectionTransportNodeClusterConfig.setDisplayName( nsxIntelligenceTransportNodeClusterInfo.getDisplayName() );
        dataCollectionTransportNodeClusterConfig.setId( nsxIntelligenceTransportNodeClusterInfo.getId() );
        dataCollectionTransportNodeClusterConfig.setEnabled( nsxIntelligenceTransportNodeClusterInfo.getEnabled() );
        // Follows the same copy rule as toNSX: a non-null member list becomes a new ArrayList with
        // the same strings, and a null one leaves the target's member list unset.
        List<String> list = nsxIntelligenceTransportNodeClusterInfo.getMemberList();
        if ( list != null )
        {
            dataCollectionTransportNodeClusterConfig.setMemberList(  new ArrayList<String>( list ) );
        }
        dataCollectionTransportNodeClusterConfig.setResourceType( nsxIntelligenceTransportNodeClusterInfo.getResourceType() );
        dataCollectionTransportNodeClusterConfig.setUniqueId( nsxIntelligenceTransportNodeClusterInfo.getUniqueId() );
        dataCollectionTransportNodeClusterConfig.setRealizationId( nsxIntelligenceTransportNodeClusterInfo.getRealizationId() );
        dataCollectionTransportNodeClusterConfig.setPath( nsxIntelligenceTransportNodeClusterInfo.getPath() );
        dataCollectionTransportNodeClusterConfig.setRelativePath( nsxIntelligenceTransportNodeClusterInfo.getRelativePath() );
        dataCollectionTransportNodeClusterConfig.setParentPath( nsxIntelligenceTransportNodeClusterInfo.getParentPath() );
        dataCollectionTransportNodeClusterConfig.setComputeManager( nsxIntelligenceComputeManagerInfoToComputeManager( nsxIntelligenceTransportNodeClusterInfo.getComputeManager() ) );

        return dataCollectionTransportNodeClusterConfig;
    }

    /**
     * Follows the same per-element walk as the toNSX list overload: order is kept, null entries
     * stay null, an empty input gives an empty output, and a null input gives null.
     */
    @Override
    public List<DataCollectionTransportNodeClusterConfig> fromNSX( List<NsxIntelligenceTransportNodeClusterInfo> nsxIntelligenceTransportNodeClusterInfos )
    {
        if ( nsxIntelligenceTransportNodeClusterInfos == null )
        {
            return null;
        }

        List<DataCollectionTransportNodeClusterConfig> list =
            new ArrayList<DataCollectionTransportNodeClusterConfig>( nsxIntelligenceTransportNodeClusterInfos.size() );
        for ( NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo : nsxIntelligenceTransportNodeClusterInfos )
        {
            list.add( fromNSX( nsxIntelligenceTransportNodeClusterInfo ) );
        }

        return list;
    }

    /**
     * Unlike the wrapper toNSX, this direction copies the paging metadata (schema, result count,
     * sort key and order, cursor) and converts the self link and the link list before mapping the
     * clusters.
     */
    @Override
    public DataCollectionTransportNodeClusterConfigList fromNSX( NsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList )
    {

        if ( nsxIntelligenceTransportNodeClusterInfoList == null )
        {
            return null;
        }

        DataCollectionTransportNodeClusterConfigList dataCollectionTransportNodeClusterConfigList = new DataCollectionTransportNodeClusterConfigList();
        dataCollectionTransportNodeClusterConfigList.setSelf( nsxSelfResourceLinkToSelfResourceLink( nsxIntelligenceTransportNodeClusterInfoList.getSelf() ) );
        dataCollectionTransportNodeClusterConfigList.setLinks( nsxResourceLinkListToResourceLinkList( nsxIntelligenceTransportNodeClusterInfoList.getLinks() ) );
        dataCollectionTransportNodeClusterConfigList.setSchema( nsxIntelligenceTransportNodeClusterInfoList.getSchema() );
        dataCollectionTransportNodeClusterConfigList.setResultCount( nsxIntelligenceTransportNodeClusterInfoList.getResultCount() );
        dataCollectionTransportNodeClusterConfigList.setSortBy( nsxIntelligenceTransportNodeClusterInfoList.getSortBy() );
        dataCollectionTransportNodeClusterConfigList.setSortAscending( nsxIntelligenceTransportNodeClusterInfoList.getSortAscending() );
        dataCollectionTransportNodeClusterConfigList.setCursor( nsxIntelligenceTransportNodeClusterInfoList.getCursor() );
        // Because the result is assigned to a List, this call resolves to the list overload, not
        // to a recursive call on the wrapper. A null cluster list gives null clusters.
        List<DataCollectionTransportNodeClusterConfig> list = fromNSX( nsxIntelligenceTransportNodeClusterInfoList.getClusters() );
        dataCollectionTransportNodeClusterConfigList.setClusters( list );

        return dataCollectionTransportNodeClusterConfigList;
    }

    /**
     * Translates the data-collection cluster type constant by constant. HOST_CLUSTER is the only
     * constant handled; any other constant throws IllegalArgumentException naming the value, and
     * null maps to null.
     */
    protected NsxIntelligenceTransportNodeClusterType dataCollectionTransportNodeClusterTypeToNsxIntelligenceTransportNodeClusterType( DataCollectionTransportNodeClusterType type )
    {
        if ( type == null )
        {
            return null;
        }

        NsxIntelligenceTransportNodeClusterType nsxIntelligenceTransportNodeClusterType;

        switch ( type )
        {
            case HOST_CLUSTER:
                nsxIntelligenceTransportNodeClusterType = NsxIntelligenceTransportNodeClusterType.HOST_CLUSTER;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + type );
        }

        return nsxIntelligenceTransportNodeClusterType;
    }

    /**
     * Copies id, display name and server into a new NSX compute manager info. A null input gives
     * null, so a cluster without a compute manager still has a null one after mapping.
     */
    protected NsxIntelligenceComputeManagerInfo computeManagerToNsxIntelligenceComputeManagerInfo( ComputeManager computeManager )
    {
        if ( computeManager == null )
        {
            return null;
        }

        NsxIntelligenceComputeManagerInfo nsxIntelligenceComputeManagerInfo =
            new NsxIntelligenceComputeManagerInfo();

        nsxIntelligenceComputeManagerInfo.setId( computeManager.getId() );
        nsxIntelligenceComputeManagerInfo.setDisplayName( computeManager.getDisplayName() );
        nsxIntelligenceComputeManagerInfo.setServer( computeManager.getServer() );

        return nsxIntelligenceComputeManagerInfo;
    }

    /**
     * Inverse of the type helper above, with the same rule: null gives null, HOST_CLUSTER maps to
     * HOST_CLUSTER, and anything else throws IllegalArgumentException.
     */
    protected DataCollectionTransportNodeClusterType nsxIntelligenceTransportNodeClusterTypeToDataCollectionTransportNodeClusterType( NsxIntelligenceTransportNodeClusterType nsxIntelligenceTransportNodeClusterType )
    {
        if ( nsxIntelligenceTransportNodeClusterType == null )
        {
            return null;
        }

        DataCollectionTransportNodeClusterType dataCollectionTransportNodeClusterType;

        switch ( nsxIntelligenceTransportNodeClusterType )
        {
            case HOST_CLUSTER:
                dataCollectionTransportNodeClusterType = DataCollectionTransportNodeClusterType.HOST_CLUSTER;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + nsxIntelligenceTransportNodeClusterType );
        }

        return dataCollectionTransportNodeClusterType;
    }

    /**
     * Inverse of the compute-manager helper, copying the same three fields (id, display name and
     * server) into a new ComputeManager.
     */
    protected ComputeManager nsxIntelligenceComputeManagerInfoToComputeManager( NsxIntelligenceComputeManagerInfo nsxIntelligenceComputeManagerInfo )
    {
        if ( nsxIntelligenceComputeManagerInfo == null )
        {
            return null;
        }

        ComputeManager computeManager = new ComputeManager();

        computeManager.setId( nsxIntelligenceComputeManagerInfo.getId() );
        computeManager.setDisplayName( nsxIntelligenceComputeManagerInfo.getDisplayName() );
        computeManager.setServer( nsxIntelligenceComputeManagerInfo.getServer() );

        return computeManager;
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
     * Copies href, action and rel into a new ResourceLink. The link-list helper below calls it
     * once per element.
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
     * Converts a link list element by element, keeping order and mapping null entries to null. A
     * null list gives null, and an empty list gives an empty list.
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
