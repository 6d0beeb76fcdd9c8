/*
 * Models a container pod as six string properties layered on BaseComputeResource, for Jackson to
 * map to and from JSON. Auto-detection is disabled, so each JSON key comes from the constant named
 * in the @JsonProperty on the getter. Null properties are omitted when writing, and unknown keys
 * are dropped when reading. The three id strings name the cluster, namespace and node a pod
 * belongs to, but they are stored as plain strings with no lookup or check. equals and hashCode
 * extend the parent's versions with all six fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@JsonInclude(Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = NONE, getterVisibility = NONE, isGetterVisibility = NONE, creatorVisibility = NONE, setterVisibility = NONE)
public class ManagerContainerPodConfig extends BaseComputeResource {

    /**
     * Lombok does not emit a getter or setter that is already written out by hand, so changing
     * these annotations has no effect while the explicit methods exist.
     */
    @Getter
    @Setter
    private String externalId;

    @Getter
    @Setter
    private String containerClusterId;

    @Getter
    @Setter
    private String containerNamespaceId;

    @Getter
    @Setter
    private String containerResourceStatus;

    @Getter
    @Setter
    private String containerResourceNetworkStatus;

    @Getter
    @Setter
    private String containerClusterNodeId;

    // class variables
    public static final String EXTERNAL_ID = "external_id";

    public static final String CONTAINER_CLUSTER_ID = "container_cluster_id";

    public static final String CONTAINER_NAMESPACE_ID = "container_namespace_id";

    public static final String CONTAINER_RESOURCE_STATUS = "container_resource_status";

    public static final String CONTAINER_RESOURCE_NETWORK_STATUS = "container_resource_network_status";

    public static final String CONTAINER_CLUSTER_NODE_ID = "container_cluster_node_id";

    // getters
    @JsonProperty(EXTERNAL_ID)
    public String getExternalId() {

        return externalId;
    }

    @JsonProperty(CONTAINER_CLUSTER_ID)
    public String getContainerClusterId() {

        return containerClusterId;
    }

    @JsonProperty(CONTAINER_NAMESPACE_ID)
    public String getContainerNamespaceId() {

        return containerNamespaceId;
    }

    @JsonProperty(CONTAINER_RESOURCE_STATUS)
    public String getContainerResourceStatus() {

        return containerResourceStatus;
    }

    @JsonProperty(CONTAINER_RESOURCE_NETWORK_STATUS)
    public String getContainerResourceNetworkStatus() {

        return containerResourceNetworkStatus;
    }

    /**
     * The node id is read and written like the other ids, as an opaque string.
     */
    @JsonProperty(CONTAINER_CLUSTER_NODE_ID)
    public String getContainerClusterNodeId() {

        return containerClusterNodeId;
    }

    // setters

    public void setExternalId(String externalId) {

        this.externalId = externalId;
    }

    public void setContainerClusterId(String containerClusterId) {

        this.containerClusterId = containerClusterId;
    }


    public void setContainerNamespaceId(String containerNamespaceId) {

        this.containerNamespaceId = containerNamespaceId;
    }

    public void setContainerResourceStatus(String containerResourceStatus) {

        this.containerResourceStatus = containerResourceStatus;
    }

    public void setContainerResourceNetworkStatus(String containerResourceNetworkStatus) {

        this.containerResourceNetworkStatus = containerResourceNetworkStatus;
    }

    public void setContainerClusterNodeId(String containerClusterNodeId) {

        this.containerClusterNodeId = containerClusterNodeId;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // The exact class match means a subclass of this class is never equal to it, even with
        // identical fields.
        if (o != null && getClass() == o.getClass()) {
            // BaseComputeResource's fields are checked first, and any difference there returns
            // false at once.
            if (!super.equals(o)) {
                return false;
            }
            ManagerContainerPodConfig that = (ManagerContainerPodConfig) o;
            // All six fields must match, with null equal to null; pods that differ only in
            // containerClusterNodeId, say "n1" against "n2", are unequal.
            return Objects.equals(externalId, that.externalId)
                    && Objects.equals(containerClusterId, that.containerClusterId)
                    && Objects.equals(containerNamespaceId, that.containerNamespaceId)
                    && Objects.equals(containerResourceStatus, that.containerResourceStatus)
                    && Objects.equals(containerResourceNetworkStatus, that.containerResourceNetworkStatus)
                    && Objects.equals(containerClusterNodeId, that.containerClusterNodeId);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Hashes the parent's hash plus the same six fields in the order equals checks them, so
        // equal pods hash alike.
        return Objects.hash(super.hashCode(), externalId, containerClusterId, containerNamespaceId,
                containerResourceStatus, containerResourceNetworkStatus, containerClusterNodeId);
    }
}
