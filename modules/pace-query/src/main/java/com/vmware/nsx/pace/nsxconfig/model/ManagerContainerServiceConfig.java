/*
 * Models a container service as five string properties and a list of pod ids on top of
 * AbstractNsxConfigResource, for Jackson to map to and from JSON. Auto-detection is off, so the
 * JSON keys are the constants in the getters' @JsonProperty annotations. Null values are not
 * written, and unknown keys are ignored on read. The pod id list may also arrive as a single
 * value. equals and hashCode build on the parent's versions and add all six fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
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
public class ManagerContainerServiceConfig extends AbstractNsxConfigResource {

    /**
     * These fields have hand-written accessors below, so Lombok generates none for them.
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

    /**
     * Holds whatever list is set or built, or null if none was; no empty list is supplied by
     * default.
     */
    @Getter
    @Setter
    private List<String> containerPodIds;

    // class variables
    public static final String EXTERNAL_ID = "external_id";

    /**
     * Each constant is the JSON key for the property of the same name.
     */
    public static final String CONTAINER_CLUSTER_ID = "container_cluster_id";

    public static final String CONTAINER_NAMESPACE_ID = "container_namespace_id";

    public static final String CONTAINER_RESOURCE_STATUS = "container_resource_status";

    public static final String CONTAINER_RESOURCE_NETWORK_STATUS = "container_resource_network_status";

    // Multiple containerPodIds
    public static final String CONTAINER_POD_IDS = "container_pod_ids";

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
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY, input "container_pod_ids": "p1" is read as the
     * one-element list ["p1"], and an array is read as usual.
     */
    @JsonProperty(CONTAINER_POD_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    public List<String> getContainerPodIds() {

        return containerPodIds;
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

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter, equals and hashCode.
     */
    public void setContainerPodIds(List<String> containerPodIds) {

        this.containerPodIds = containerPodIds;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Only an object of exactly this runtime class can be equal, which keeps subclasses out.
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            ManagerContainerServiceConfig that = (ManagerContainerServiceConfig) o;
            // List.equals compares elements in order, so pod ids ["a","b"] and ["b","a"] make two
            // services unequal; null lists match only each other.
            return Objects.equals(externalId, that.externalId)
                    && Objects.equals(containerClusterId, that.containerClusterId)
                    && Objects.equals(containerNamespaceId, that.containerNamespaceId)
                    && Objects.equals(containerResourceStatus, that.containerResourceStatus)
                    && Objects.equals(containerResourceNetworkStatus, that.containerResourceNetworkStatus)
                    && Objects.equals(containerPodIds, that.containerPodIds);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Combines the parent's hash with the same six fields as equals, so the list's hash also
        // depends on element order.
        return Objects.hash(super.hashCode(), externalId, containerClusterId, containerNamespaceId,
                containerResourceStatus, containerResourceNetworkStatus, containerPodIds);
    }
}
