/*
 * Models a segment port holding a container pod id and a system-owned flag, bound to the JSON keys
 * container_pod_id and system_owned. Auto-detection is off, so only the annotated accessors take
 * part in JSON binding. Lombok supplies the builder and the no-argument constructor, while the
 * hand-written equals, hashCode and toString stand in place of Lombok's versions.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
public class PolicySegmentPortConfig extends AbstractNsxConfigResource {

    private String containerPodId;
    /**
     * A primitive, so it is false when the key is missing and is always written, since NON_NULL
     * only drops nulls.
     */
    private boolean isSystemOwned;

    public static final String CONTAINER_POD_ID = "container_pod_id";
    public static final String IS_SYSTEM_OWNED = "system_owned";

    @JsonProperty(CONTAINER_POD_ID)
    public String getContainerPodId() {
        return containerPodId;
    }

    public void setContainerPodId(String containerPodId) {
        this.containerPodId = containerPodId;
    }

    @JsonProperty(IS_SYSTEM_OWNED)
    public boolean isSystemOwned() {
        return isSystemOwned;
    }

    /**
     * The explicit name joins this setter to the isSystemOwned getter; without it the method names
     * would give two differently named properties.
     */
    @JsonProperty(IS_SYSTEM_OWNED)
    public void setIsSystemOwned(boolean isSystemOwned) {
        this.isSystemOwned = isSystemOwned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited fields are compared first, and only then the two local fields.
        if (!super.equals(o)) {
            return false;
        }
        PolicySegmentPortConfig that = (PolicySegmentPortConfig) o;

        // The boolean is boxed for Objects.equals, which still compares by value.
        return Objects.equals(containerPodId, that.containerPodId) &&
                Objects.equals(isSystemOwned, that.isSystemOwned);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), containerPodId, isSystemOwned);
    }

    /**
     * Shows only the two local fields, not the inherited ones.
     */
    @Override
    public String toString() {
        return "PolicySegmentPortConfig{" +
                ", containerPodId='" + containerPodId + '\'' +
                ", isSystemOwned=" + isSystemOwned +
                '}';
    }

}
