/*
 * Converts transport node cluster configuration between the data collection model and the NSX
 * Intelligence client model, in both directions. Each direction has three public overloads: a
 * single cluster, a list of clusters and a list wrapper. The wrapper delegates to the list
 * overload, which calls the single-cluster overload once per element. Nested values (cluster type,
 * owner, compute manager, resource links) go through protected helpers that build new target
 * objects. Every method returns null for null input, and the enum helpers throw
 * IllegalArgumentException on a constant they do not handle, which aborts the whole enclosing
 * conversion.
 */
package com.vmware.nsx.pace.datacollection.mapper;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceComputeManagerInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterOwnerNsx;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterType;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxResourceLink;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxSelfResourceLink;
import com.vmware.nsx.pace.datacollection.model.ComputeManager;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfig;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterConfigList;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterNsxOwner;
import com.vmware.nsx.pace.datacollection.model.DataCollectionTransportNodeClusterType;
import com.vmware.nsx.pace.datacollection.model.ResourceLink;
import com.vmware.nsx.pace.datacollection.model.SelfResourceLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so calls share no state; each call allocates fresh target objects instead of
 * reusing or mutating its argument.
 */
public class TransportNodeClusterConfigMapperImpl implements TransportNodeClusterConfigMapper {

    /**
     * Builds a new client-model cluster from the data collection config, copying scalar values as
     * returned by the getters and converting nested types through the helpers below. Unlike
     * fromNSX, it does not set uniqueId, path, relativePath or parentPath, so a fromNSX followed
     * by toNSX does not carry those four values back.
     */
    @Override
    public NsxIntelligenceTransportNodeClusterInfo toNSX(DataCollectionTransportNodeClusterConfig config) {
        if (config == null) {
            return null;
        }

        NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo = new NsxIntelligenceTransportNodeClusterInfo();

        nsxIntelligenceTransportNodeClusterInfo.setDisplayName(config.getDisplayName());
        nsxIntelligenceTransportNodeClusterInfo.setResourceType(config.getResourceType());
        nsxIntelligenceTransportNodeClusterInfo.setClusterId(config.getClusterId());
        nsxIntelligenceTransportNodeClusterInfo.setId(config.getId());
        // A cluster type other than HOST_CLUSTER throws here, before the remaining fields are set,
        // so the caller gets an exception rather than a partially filled object.
        nsxIntelligenceTransportNodeClusterInfo.setClusterType(dataCollectionTransportNodeClusterTypeToNsxIntelligenceTransportNodeClusterType(config.getClusterType()));
        nsxIntelligenceTransportNodeClusterInfo.setEnabled(config.getEnabled());
        // The member list is copied into a new ArrayList so later changes to the source list do
        // not show in the result. When the source list is null, the setter is skipped and the
        // field keeps whatever the new object holds by default.
        List<String> list = config.getMemberList();
        if (list != null) {
            nsxIntelligenceTransportNodeClusterInfo.setMemberList(new ArrayList<String>(list));
        }
        nsxIntelligenceTransportNodeClusterInfo.setOwnerNsx(dataCollectionTransportNodeClusterNsxOwnerToNsxIntelligenceTransportNodeClusterOwnerNsx(config.getOwnerNsx()));
        nsxIntelligenceTransportNodeClusterInfo.setRealizationId(config.getRealizationId());
        nsxIntelligenceTransportNodeClusterInfo.setComputeManager(computeManagerToNsxIntelligenceComputeManagerInfo(config.getComputeManager()));

        return nsxIntelligenceTransportNodeClusterInfo;
    }

    /**
     * Maps element by element in order, so the result has the same size as the input. A null
     * element becomes a null entry: for example, [configA, null] yields [infoA, null]. An
     * exception on any element discards the whole list.
     */
    @Override
    public List<NsxIntelligenceTransportNodeClusterInfo> toNSX(List<DataCollectionTransportNodeClusterConfig> configs) {
        if (configs == null) {
            return null;
        }

        List<NsxIntelligenceTransportNodeClusterInfo> list = new ArrayList<NsxIntelligenceTransportNodeClusterInfo>(configs.size());
        for (DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig : configs) {
            list.add(toNSX(dataCollectionTransportNodeClusterConfig));
        }

        return list;
    }

    /**
     * Only the clusters are carried over; this direction sets nothing for the link and paging
     * metadata that fromNSX copies. A null cluster list stays null rather than becoming empty.
     */
    @Override
    public NsxIntelligenceTransportNodeClusterInfoList toNSX(DataCollectionTransportNodeClusterConfigList configList) {
        if (configList == null) {
            return null;
        }

        NsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList = new NsxIntelligenceTransportNodeClusterInfoList();

        nsxIntelligenceTransportNodeClusterInfoList.setClusters(toNSX(configList.getClusters()));

        return nsxIntelligenceTransportNodeClusterInfoList;
    }

    /**
     * Inverse of the single-cluster toNSX, which additionally copies uniqueId, path, relativePath
     * and parentPath from the client model.
     */
    @Override
    public DataCollectionTransportNodeClusterConfig fromNSX(NsxIntelligenceTransportNodeClusterInfo config) {
        if (config == null) {
            return null;
        }

        DataCollectionTransportNodeClusterConfig dataCollectionTransportNodeClusterConfig = new DataCollectionTransportNodeClusterConfig();

        dataCollectionTransportNodeClusterConfig.setClusterId(config.getClusterId());
        dataCollectionTransportNodeClusterConfig.setClusterType(nsxIntelligenceTransportNodeClusterTypeToDataCollectionTransportNodeClusterType(config.getClusterType()));
        dataCollectionTransportNodeClusterConfig.setDisplayName(config.getDisplayName());
        dataCollectionTransportNodeClusterConfig.setId(config.getId());
        dataCollectionTransportNodeClusterConfig.setEnabled(config.getEnabled());
        // Copied into a new list for the same reason as in toNSX; a null list leaves the field
        // untouched instead of setting an empty one.
        List<String> list = config.getMemberList();
        if (list != null) {
            dataCollectionTransportNodeClusterConfig.setMemberList(new ArrayList<String>(list));
        }
        dataCollectionTransportNodeClusterConfig.setOwnerNsx(nsxIntelligenceTransportNodeClusterOwnerNsxToDataCollectionTransportNodeClusterNsxOwner(config.getOwnerNsx()));
        dataCollectionTransportNodeClusterConfig.setResourceType(config.getResourceType());
        dataCollectionTransportNodeClusterConfig.setUniqueId(config.getUniqueId());
        dataCollectionTransportNodeClusterConfig.setRealizationId(config.getRealizationId());
        dataCollectionTransportNodeClusterConfig.setPath(config.getPath());
        dataCollectionTransportNodeClusterConfig.setRelativePath(config.getRelativePath());
        dataCollectionTransportNodeClusterConfig.setParentPath(config.getParentPath());
        dataCollectionTransportNodeClusterConfig.setComputeManager(nsxIntelligenceComputeManagerInfoToComputeManager(config.getComputeManager()));

        return dataCollectionTransportNodeClusterConfig;
    }

    /**
     * Uses the same order- and size-preserving loop as the toNSX list overload: null elements map
     * to null, and one failing element aborts the whole conversion.
     */
    @Override
    public List<DataCollectionTransportNodeClusterConfig> fromNSX(List<NsxIntelligenceTransportNodeClusterInfo> configs) {
        if (configs == null) {
            return null;
        }

        List<DataCollectionTransportNodeClusterConfig> list = new ArrayList<DataCollectionTransportNodeClusterConfig>(configs.size());
        for (NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo : configs) {
            list.add(fromNSX(nsxIntelligenceTransportNodeClusterInfo));
        }

        return list;
    }

    /**
     * Copies the self link, the link list and the paging fields (schema, result count, sort key
     * and direction, cursor) along with the clusters. The links are rebuilt as new objects, while
     * the other values are assigned as returned by the getters.
     */
    @Override
    public DataCollectionTransportNodeClusterConfigList fromNSX(NsxIntelligenceTransportNodeClusterInfoList configList) {
        if (configList == null) {
            return null;
        }

        DataCollectionTransportNodeClusterConfigList dataCollectionTransportNodeClusterConfigList = new DataCollectionTransportNodeClusterConfigList();

        dataCollectionTransportNodeClusterConfigList.setSelf(nsxSelfResourceLinkToSelfResourceLink(configList.getSelf()));
        dataCollectionTransportNodeClusterConfigList.setLinks(nsxResourceLinkListToResourceLinkList(configList.getLinks()));
        dataCollectionTransportNodeClusterConfigList.setSchema(configList.getSchema());
        dataCollectionTransportNodeClusterConfigList.setResultCount(configList.getResultCount());
        dataCollectionTransportNodeClusterConfigList.setSortBy(configList.getSortBy());
        dataCollectionTransportNodeClusterConfigList.setSortAscending(configList.getSortAscending());
        dataCollectionTransportNodeClusterConfigList.setCursor(configList.getCursor());
        dataCollectionTransportNodeClusterConfigList.setClusters(fromNSX(configList.getClusters()));

        return dataCollectionTransportNodeClusterConfigList;
    }

    /**
     * Maps name for name, and HOST_CLUSTER is the only handled constant. Any other constant, such
     * as one added to the enum, throws IllegalArgumentException until a case is added here and in
     * the reverse helper.
     */
    protected NsxIntelligenceTransportNodeClusterType dataCollectionTransportNodeClusterTypeToNsxIntelligenceTransportNodeClusterType(DataCollectionTransportNodeClusterType dataCollectionTransportNodeClusterType) {
        if (dataCollectionTransportNodeClusterType == null) {
            return null;
        }

        switch(dataCollectionTransportNodeClusterType) {
            case HOST_CLUSTER:
                return NsxIntelligenceTransportNodeClusterType.HOST_CLUSTER;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + dataCollectionTransportNodeClusterType);
        }
    }

    /**
     * Maps the four owner values SELF, OTHER, MULTIPLE and NONE one to one. The default branch
     * throws for any other constant, so this helper and its reverse must list the same cases.
     */
    protected NsxIntelligenceTransportNodeClusterOwnerNsx dataCollectionTransportNodeClusterNsxOwnerToNsxIntelligenceTransportNodeClusterOwnerNsx(DataCollectionTransportNodeClusterNsxOwner dataCollectionTransportNodeClusterNsxOwner) {
        if (dataCollectionTransportNodeClusterNsxOwner == null) {
            return null;
        }

        switch(dataCollectionTransportNodeClusterNsxOwner) {
            case SELF:
                return NsxIntelligenceTransportNodeClusterOwnerNsx.SELF;
            case OTHER:
                return NsxIntelligenceTransportNodeClusterOwnerNsx.OTHER;
            case MULTIPLE:
                return NsxIntelligenceTransportNodeClusterOwnerNsx.MULTIPLE;
            case NONE:
                return NsxIntelligenceTransportNodeClusterOwnerNsx.NONE;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + dataCollectionTransportNodeClusterNsxOwner);
        }
    }

    /**
     * Builds a new client compute manager holding only the id, display name and server of the data
     * collection object.
     */
    protected NsxIntelligenceComputeManagerInfo computeManagerToNsxIntelligenceComputeManagerInfo(ComputeManager computeManager) {
        if (computeManager == null) {
            return null;
        }

        NsxIntelligenceComputeManagerInfo nsxIntelligenceComputeManagerInfo = new NsxIntelligenceComputeManagerInfo();

        nsxIntelligenceComputeManagerInfo.setId(computeManager.getId());
        nsxIntelligenceComputeManagerInfo.setDisplayName(computeManager.getDisplayName());
        nsxIntelligenceComputeManagerInfo.setServer(computeManager.getServer());

        return nsxIntelligenceComputeManagerInfo;
    }

    /**
     * Reverse of the cluster type helper, with the same single HOST_CLUSTER case and the same
     * exception for anything else.
     */
    protected DataCollectionTransportNodeClusterType nsxIntelligenceTransportNodeClusterTypeToDataCollectionTransportNodeClusterType(NsxIntelligenceTransportNodeClusterType nsxIntelligenceTransportNodeClusterType) {
        if (nsxIntelligenceTransportNodeClusterType == null) {
            return null;
        }

        switch(nsxIntelligenceTransportNodeClusterType) {
            case HOST_CLUSTER:
                return DataCollectionTransportNodeClusterType.HOST_CLUSTER;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + nsxIntelligenceTransportNodeClusterType);
        }
    }

    /**
     * Reverse of the owner helper; its cases must match that helper so that a value converted
     * there converts back to the constant it came from.
     */
    protected DataCollectionTransportNodeClusterNsxOwner nsxIntelligenceTransportNodeClusterOwnerNsxToDataCollectionTransportNodeClusterNsxOwner(NsxIntelligenceTransportNodeClusterOwnerNsx nsxIntelligenceTransportNodeClusterOwnerNsx) {
        if (nsxIntelligenceTransportNodeClusterOwnerNsx == null) {
            return null;
        }

        switch(nsxIntelligenceTransportNodeClusterOwnerNsx) {
            case SELF:
                return DataCollectionTransportNodeClusterNsxOwner.SELF;
            case OTHER:
                return DataCollectionTransportNodeClusterNsxOwner.OTHER;
            case MULTIPLE:
                return DataCollectionTransportNodeClusterNsxOwner.MULTIPLE;
            case NONE:
                return DataCollectionTransportNodeClusterNsxOwner.NONE;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + nsxIntelligenceTransportNodeClusterOwnerNsx);
        }
    }

    /**
     * Copies id, display name and server into a new data collection ComputeManager, mirroring the
     * forward helper field for field.
     */
    protected ComputeManager nsxIntelligenceComputeManagerInfoToComputeManager(NsxIntelligenceComputeManagerInfo nsxIntelligenceComputeManagerInfo) {
        if (nsxIntelligenceComputeManagerInfo == null) {
            return null;
        }

        ComputeManager computeManager = new ComputeManager();

        computeManager.setId(nsxIntelligenceComputeManagerInfo.getId());
        computeManager.setDisplayName(nsxIntelligenceComputeManagerInfo.getDisplayName());
        computeManager.setServer(nsxIntelligenceComputeManagerInfo.getServer());

        return computeManager;
    }

    /**
     * Rebuilds the self link from its href, action and rel, so the result shares no link object
     * with the client model.
     */
    protected SelfResourceLink nsxSelfResourceLinkToSelfResourceLink(NsxSelfResourceLink nsxSelfResourceLink) {
        if (nsxSelfResourceLink == null) {
            return null;
        }

        SelfResourceLink selfResourceLink = new SelfResourceLink();

        selfResourceLink.setHref(nsxSelfResourceLink.getHref());
        selfResourceLink.setAction(nsxSelfResourceLink.getAction());
        selfResourceLink.setRel(nsxSelfResourceLink.getRel());

        return selfResourceLink;
    }

    /**
     * Copies href, action and rel into a new ResourceLink; the list helper below calls it once per
     * element.
     */
    protected ResourceLink nsxResourceLinkToResourceLink(NsxResourceLink nsxResourceLink) {
        if (nsxResourceLink == null) {
            return null;
        }

        ResourceLink resourceLink = new ResourceLink();

        resourceLink.setHref(nsxResourceLink.getHref());
        resourceLink.setAction(nsxResourceLink.getAction());
        resourceLink.setRel(nsxResourceLink.getRel());

        return resourceLink;
    }

    /**
     * Keeps order and size: a null link in the list becomes a null entry, and a null list stays
     * null rather than becoming empty.
     */
    protected List<ResourceLink> nsxResourceLinkListToResourceLinkList(List<NsxResourceLink> list) {
        if (list == null) {
            return null;
        }

        List<ResourceLink> resourceLinks = new ArrayList<ResourceLink>(list.size());
        for (NsxResourceLink nsxResourceLink : list) {
            resourceLinks.add(nsxResourceLinkToResourceLink(nsxResourceLink));
        }

        return resourceLinks;
    }
}
