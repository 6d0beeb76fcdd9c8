/*
 * Models a container cluster record as three string properties added to the fields of
 * AbstractNsxConfigResource, for Jackson to read and write as JSON. Auto-detection is off for
 * fields, getters, setters and creators, so the JSON keys come from the @JsonProperty constants on
 * the getters. Null properties are left out when writing, and unknown keys are skipped when
 * reading. Equality and hashing add the three strings to the parent's own equals and hashCode.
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
public class ManagerContainerClusterConfig extends AbstractNsxConfigResource {

    /**
     * Lombok skips any accessor whose name is already declared, so the hand-written getters and
     * setters below are the ones that run.
     */
    @Getter
    @Setter
    private String containerClusterType;

    @Getter
    @Setter
    private String containerInfrastructureType;

    @Getter
    @Setter
    private String containerResourceNetworkStatus;

    // class variables
    public static final String CONTAINER_CLUSTER_TYPE = "container_cluster_type";

    /**
     * These constants are the JSON key names; renaming one changes the key this class writes and
     * the key it looks for.
     */
    public static final String CONTAINER_INFRASTRUCTURE_TYPE = "container_infrastructure_type";

    public static final String CONTAINER_RESOURCE_NETWORK_STATUS = "container_resource_network_status";

    // getters

    @JsonProperty(CONTAINER_CLUSTER_TYPE)
    public String getContainerClusterType() {

        return containerClusterType;
    }

    @JsonProperty(CONTAINER_INFRASTRUCTURE_TYPE)
    public String getContainerInfrastructureType() {

        return containerInfrastructureType;
    }

    @JsonProperty(CONTAINER_RESOURCE_NETWORK_STATUS)
    public String getContainerResourceNetworkStatus() {

        return containerResourceNetworkStatus;
    }

    // setters

    public void setContainerClusterType(String containerClusterType) {

        this.containerClusterType = containerClusterType;
    }

    public void setContainerInfrastructureType(String containerInfrastructureType) {

        this.containerInfrastructureType = containerInfrastructureType;
    }
    
    public void setContainerResourceNetworkStatus(String containerResourceNetworkStatus) {

        this.containerResourceNetworkStatus = containerResourceNetworkStatus;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // an instance of this class, which keeps equals symmetric.
        if (o != null && getClass() == o.getClass()) {
            // The parent's fields are compared first; a mismatch there returns false before the
            // local strings are read.
            if (!super.equals(o)) {
                return false;
            }
            ManagerContainerClusterConfig that = (ManagerContainerClusterConfig) o;
            // Objects.equals treats two nulls as equal, so cluster type "A" against "A" passes,
            // but "A" against null fails.
            return Objects.equals(containerClusterType, that.containerClusterType)
                    && Objects.equals(containerInfrastructureType, that.containerInfrastructureType)
                    && Objects.equals(containerResourceNetworkStatus, that.containerResourceNetworkStatus);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // Mixes the parent's hash with the same three fields that equals compares, so objects that
        // are equal get equal hashes.
        return Objects.hash(super.hashCode(), containerClusterType, containerInfrastructureType,
                containerResourceNetworkStatus);
    }
}
