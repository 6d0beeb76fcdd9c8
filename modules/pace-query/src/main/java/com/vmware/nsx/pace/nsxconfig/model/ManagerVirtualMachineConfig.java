/*
 * Maps a manager-side virtual machine record to and from JSON, adding a BIOS id and a
 * latest-modified timestamp to the inherited compute-resource fields. Jackson auto-detection is
 * switched off, so of the members declared here only the two Lombok getters carrying @JsonProperty
 * take part. Null values are left out of output, and unknown input keys are dropped. Plain equals
 * and hashCode cover both new fields on top of the parent's. equalsOtherThanIps gives a looser
 * comparison that treats null and empty alike and leaves out latestLastModifiedTime.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import org.apache.commons.lang3.ObjectUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "mp_uuid")
@Setter(AccessLevel.PUBLIC)
@SuperBuilder
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerVirtualMachineConfig extends BaseComputeResource implements Cloneable {
    @FilterableField(hideColumn = false)
    public static final String BIOS_ID = "bios_id";
    @Getter(onMethod = @__(@JsonProperty(BIOS_ID)))
    private String biosId;

    public static final String LATEST_LAST_MODIFIED_TIME = "latest_last_modified_time";
    @Getter(onMethod = @__(@JsonProperty(LATEST_LAST_MODIFIED_TIME)))
    private Long latestLastModifiedTime;

    /**
     * A constant with no backing field; unlike BIOS_ID, its filter annotation gives the key name
     * "path" and hides the column.
     */
    @FilterableField(keyName = "path" , hideColumn = true)
    public static final String POLICY_PATH = "policy_path";

    @Override
    public ManagerVirtualMachineConfig clone() {
        // The checked CloneNotSupportedException is wrapped in an unchecked RuntimeException so
        // callers of clone need not handle it.
        try {
            return (ManagerVirtualMachineConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception while cloning ManagerVirtualMachineConfig object", e);
        }
    }

    public void setBiosId(String bios_id) {
        this.biosId = bios_id;
    }

    public void setLatestLastModifiedTime(Long latestLastModifiedTime) {
        this.latestLastModifiedTime = latestLastModifiedTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!super.equals(o))
            return false;
        if (!(o instanceof ManagerVirtualMachineConfig))
            return false;
        ManagerVirtualMachineConfig that = (ManagerVirtualMachineConfig) o;
        return Objects.equals(biosId, that.biosId)
                && Objects.equals(latestLastModifiedTime, that.latestLastModifiedTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), biosId, latestLastModifiedTime);
    }

    // Treats null and empty values as equal
    private boolean objectEquals(final Object a, final Object b) {
        // Returns true when both are the same reference (including both null), when
        // ObjectUtils.isEmpty holds for both, or when a.equals(b). For example, null against an
        // empty list or "" against null gives true, while null against "x" gives false.
        return (a == b) || (ObjectUtils.isEmpty(a) && ObjectUtils.isEmpty(b)) || ((a != null) && a.equals(b));
    }

    /**
     * Compares the listed fields one by one with objectEquals, stopping at the first mismatch.
     * latestLastModifiedTime is not among them, so two records differing only in that timestamp
     * compare equal. A null vmConfig throws NullPointerException on the first getter call.
     */
    public boolean equalsOtherThanIps(final ManagerVirtualMachineConfig vmConfig) {
        return objectEquals(vmConfig.getTags(), getTags()) &&
                objectEquals(vmConfig.getSiteId(), getSiteId()) &&
                objectEquals(vmConfig.getPolicyIntentPath(), getPolicyIntentPath()) &&
                objectEquals(vmConfig.getDisplayName(), getDisplayName()) &&
                objectEquals(vmConfig.isDeleted(), isDeleted()) &&
                objectEquals(vmConfig.getRevision(), getRevision()) &&
                objectEquals(vmConfig.getComputerName(), getComputerName()) &&
                objectEquals(vmConfig.getConfigType(), getConfigType()) &&
                objectEquals(vmConfig.getBiosId(), getBiosId()) &&
                objectEquals(vmConfig.getDistribution(), getDistribution()) &&
                objectEquals(vmConfig.getTransportNodeIds(), getTransportNodeIds()) &&
                objectEquals(vmConfig.getTransportNodeNames(), getTransportNodeNames()) &&
                objectEquals(vmConfig.getCreateUser(), getCreateUser()) &&
                objectEquals(vmConfig.getScope(), getScope()) &&
                objectEquals(vmConfig.getResourceType(), getResourceType()) &&
                objectEquals(vmConfig.getRealizationId(), getRealizationId()) &&
                objectEquals(vmConfig.getIpDiscoveryIps(), getIpDiscoveryIps()) &&
                objectEquals(vmConfig.getLastModifiedUser(), getLastModifiedUser()) &&
                objectEquals(vmConfig.getOsInfo(), getOsInfo());
    }
}
