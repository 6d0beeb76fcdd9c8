/*
 * Models a container namespace record as three string properties on top of
 * AbstractNsxConfigResource, and Jackson maps it to and from JSON. Only the getters carry
 * @JsonProperty, and all auto-detection is off, so those constants set the JSON keys. Null values
 * are left out on output, and unknown input keys are ignored. Equality and hashing first defer to
 * the parent and then compare the three local strings.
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
public class ManagerContainerNamespaceConfig extends AbstractNsxConfigResource {

    /**
     * Hand-written accessors below share these names, so Lombok generates nothing for them.
     */
    @Getter
    @Setter
    private String externalId;
    
    @Getter
    @Setter
    private String containerClusterId;

    @Getter
    @Setter
    private String containerResourceNetworkStatus;

    // class variables
    public static final String EXTERNAL_ID = "external_id";
    public static final String CONTAINER_CLUSTER_ID = "container_cluster_id";

    public static final String CONTAINER_RESOURCE_NETWORK_STATUS = "container_resource_network_status";

    // getters
    @JsonProperty(EXTERNAL_ID)
    public String getExternalId() {

        return externalId;
    }

    @JsonProperty(CONTAINER_CLUSTER_ID)
    public String getContainerClusterId() {
        
        return containerClusterId;
    }

    @JsonProperty(CONTAINER_RESOURCE_NETWORK_STATUS)
    public String getContainerResourceNetworkStatus() {

        return containerResourceNetworkStatus;
    }

    // setters

    public void setExternalId(String externalId) {

        this.externalId = externalId;
    }

    public void setContainerClusterId(String containerClusterId) {

        this.containerClusterId = containerClusterId;
    }
    
    public void setContainerResourceNetworkStatus(String containerResourceNetworkStatus) {

        this.containerResourceNetworkStatus = containerResourceNetworkStatus;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Requiring the exact same runtime class keeps subclasses out of equality in both
        // directions.
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            ManagerContainerNamespaceConfig that = (ManagerContainerNamespaceConfig) o;
            // Nulls compare equal to nulls, so two namespaces with no external id still match if
            // their other fields and the parent's fields match.
            return Objects.equals(externalId, that.externalId)
                    && Objects.equals(containerClusterId, that.containerClusterId)
                    && Objects.equals(containerResourceNetworkStatus, that.containerResourceNetworkStatus);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Uses the same fields as equals, parent first, so the equals and hashCode contract holds.
        return Objects.hash(super.hashCode(), externalId, containerClusterId, containerResourceNetworkStatus);
    }
}
