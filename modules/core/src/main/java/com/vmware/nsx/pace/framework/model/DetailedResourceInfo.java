/*
 * Adds to the inherited resource data the group the resource belongs to, its status, its type and
 * a list of membership type strings. Status and type are nested enums that Jackson writes through
 * value() and reads through fromValue, so an unlisted string fails deserialization. Each field has
 * a chaining setter that returns DetailedResourceInfo, a getter that carries a snake_case JSON
 * name, and a plain setter. equals and hashCode combine the inherited comparison with the five
 * fields declared here.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * A resource named in a recommendation, with its group and status.
 */
@ApiModel(description = "A resource named in a recommendation, with its group and status.")
public class DetailedResourceInfo extends ResourceInfo {
    /**
     * Each constant maps one to one onto a JSON string equal to its name.
     */
    public enum ResourceStatusEnum {
        EXISTS("EXISTS"),
        MISSING("MISSING"),
        STALE("STALE");

        private final String value;

        ResourceStatusEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Exact, case-sensitive lookup. A null or any other text, for example "Exists", matches no
         * constant and throws IllegalArgumentException.
         */
        @JsonCreator
        public static ResourceStatusEnum fromValue(String value) {
            for (ResourceStatusEnum b : ResourceStatusEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    /**
     * Uses the same string mapping and lookup rule as the status enum, over seven resource kinds.
     */
    public enum ResourceTypeEnum {
        CONTEXT_PROFILE("CONTEXT_PROFILE"),
        GROUP("GROUP"),
        PHYSICAL_SERVER("PHYSICAL_SERVER"),
        POLICY_DFW_RULE("POLICY_DFW_RULE"),
        SECURITY_POLICY("SECURITY_POLICY"),
        SERVICE("SERVICE"),
        VIRTUALMACHINE("VIRTUALMACHINE");

        private final String value;

        ResourceTypeEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static ResourceTypeEnum fromValue(String value) {
            for (ResourceTypeEnum b : ResourceTypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    protected String groupId;
    protected String groupName;
    protected ResourceStatusEnum resourceStatus;
    protected ResourceTypeEnum resourceType;
    /**
     * Plain strings rather than enum constants, so any value passes through unchecked. The
     * chaining setter and the plain setter both store the given list itself, so later changes to
     * that list show through.
     */
    protected List<String> unsupportedMembershipTypes;

    public DetailedResourceInfo groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("group_id")
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public DetailedResourceInfo groupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("group_name")
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public DetailedResourceInfo resourceStatus(ResourceStatusEnum resourceStatus) {
        this.resourceStatus = resourceStatus;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("resource_status")
    public ResourceStatusEnum getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(ResourceStatusEnum resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public DetailedResourceInfo resourceType(ResourceTypeEnum resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("resource_type")
    public ResourceTypeEnum getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceTypeEnum resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Returns this typed as DetailedResourceInfo, so a chain that begins here keeps access to the
     * setters of this subclass.
     */
    public DetailedResourceInfo unsupportedMembershipTypes(List<String> unsupportedMembershipTypes) {
        this.unsupportedMembershipTypes = unsupportedMembershipTypes;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("unsupported_membership_types")
    public List<String> getUnsupportedMembershipTypes() {
        return unsupportedMembershipTypes;
    }

    public void setUnsupportedMembershipTypes(List<String> unsupportedMembershipTypes) {
        this.unsupportedMembershipTypes = unsupportedMembershipTypes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Checks the inherited fields through the superclass equals before comparing the five
        // local fields. The getClass check above has already made sure both objects are of the
        // same class.
        if (!super.equals(o))
            return false;
        DetailedResourceInfo that = (DetailedResourceInfo) o;
        return Objects.equals(groupId, that.groupId) && Objects.equals(groupName, that.groupName) && Objects.equals(resourceStatus, that.resourceStatus) && Objects.equals(resourceType, that.resourceType) && Objects.equals(unsupportedMembershipTypes, that.unsupportedMembershipTypes);
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with the local fields, matching how equals checks both parts.
        return Objects.hash(super.hashCode(), groupId, groupName, resourceStatus, resourceType, unsupportedMembershipTypes);
    }

    @Override
    public String toString() {
        return "class DetailedResourceInfo {" + "\n    groupId: " + groupId + "\n    groupName: " + groupName + "\n    resourceStatus: " + resourceStatus + "\n    resourceType: " + resourceType + "\n    unsupportedMembershipTypes: " + unsupportedMembershipTypes + "}";
    }
}
