/*
 * Forms the common base for JSON resources that are read polymorphically by their resource_type
 * value and that all carry the same audit, protection, identity, display and tag properties. Every
 * property is stored next to a has-flag that its setter turns on, so code can tell a property that
 * was assigned, even to null, from one never touched; getters return the raw value and has-methods
 * return the flag. Jackson sees only the annotated getters and writes the properties in a fixed
 * order. Equality, hashing and toString cover the values together with the parent's state and
 * leave the flags out.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Arrays;

import javax.validation.Valid;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, visible = true, property = "resource_type")
@JsonSubTypes({ @JsonSubTypes.Type(value = NsxInfra.class, name = "Infra"),
                @JsonSubTypes.Type(value = NsxDomain.class, name = "Domain"),
                @JsonSubTypes.Type(value = NsxChildDomain.class, name = "ChildDomain"),
                @JsonSubTypes.Type(value = NsxGroup.class, name = "Group"),
                @JsonSubTypes.Type(value = NsxSecurityPolicy.class, name = "SecurityPolicy"),
                @JsonSubTypes.Type(value = NsxChildSecurityPolicy.class, name = "ChildSecurityPolicy"),
                @JsonSubTypes.Type(value = NsxChildGroup.class, name = "ChildGroup"),
                @JsonSubTypes.Type(value = NsxTag.class, name = "Tag"),
                @JsonSubTypes.Type(value = NsxChildRule.class, name = "ChildRule"),
                @JsonSubTypes.Type(value = NsxRule.class, name = "Rule"),
                @JsonSubTypes.Type(value = NsxChildService.class, name = "ChildService"),
                @JsonSubTypes.Type(value = NsxChildServiceEntry.class, name = "ChildServiceEntry"),
                @JsonSubTypes.Type(value = NsxExpression.class, name = "Expression"),
                @JsonSubTypes.Type(value = NsxExternalIDExpression.class, name = "ExternalIDExpression"),
                @JsonSubTypes.Type(value = NsxConjunctionOperator.class, name = "ConjunctionOperator"),
                @JsonSubTypes.Type(value = NsxCondition.class, name = "Condition"),
                @JsonSubTypes.Type(value = NsxIdentityGroupExpression.class, name = "IdentityGroupExpression"),
                @JsonSubTypes.Type(value = NsxPathExpression.class, name = "PathExpression"),
                @JsonSubTypes.Type(value = NsxMACAddressExpression.class, name = "MACAddressExpression"),
                @JsonSubTypes.Type(value = NsxIPAddressExpression.class, name = "IPAddressExpression"),
                @JsonSubTypes.Type(value = NsxNestedExpression.class, name = "NestedExpression"),
                @JsonSubTypes.Type(value = NsxConjunctionOperator.class, name = "ConjunctionOperator"),
                @JsonSubTypes.Type(value = NsxService.class, name = "Service"),
                @JsonSubTypes.Type(value = NsxL4PortSetServiceEntry.class, name = "L4PortSetServiceEntry"),
                @JsonSubTypes.Type(value = NsxIPProtocolServiceEntry.class, name = "IPProtocolServiceEntry"),
                @JsonSubTypes.Type(value = NsxNestedServiceServiceEntry.class, name = "NestedServiceServiceEntry"),
                @JsonSubTypes.Type(value = NsxALGTypeServiceEntry.class, name = "ALGTypeServiceEntry")
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({"resource_type", "_create_user", "_create_time", "_last_modified_user", "_last_modified_time",
        "_system_owned", "_protection", "id", "display_name", "description", "tags" })
public abstract class NsxManagedResource extends NsxRevisionedResource {

    // Each value field is paired with a has-flag that starts false; a setter sets it to true even
    // when the value passed is null, and nothing in this class sets it back, so the flag records
    // whether the property was ever assigned.
    private String resourceType;
    private boolean hasResourceType;

    // The fields prefixed with a map to JSON names starting with an underscore, such as
    // _create_user, through the annotations on their getters.
    private String aCreateUser;
    private boolean hasACreateUser;

    // Times are boxed Long, so an unset time is null rather than 0.
    private Long aCreateTime;
    private boolean hasACreateTime;

    private String aLastModifiedUser;
    private boolean hasALastModifiedUser;

    private Long aLastModifiedTime;
    private boolean hasALastModifiedTime;

    private Boolean aSystemOwned;
    private boolean hasASystemOwned;

    private String aProtection;
    private boolean hasAProtection;

    private String id;
    private boolean hasId;

    private String displayName;
    private boolean hasDisplayName;

    private String description;
    private boolean hasDescription;

    // Marked @Valid so bean validation cascades into every tag in the array.
    @Valid
    private NsxTag[] tags;
    private boolean hasTags;

    @JsonProperty("resource_type")
    public String getResourceType() {
        return resourceType;
    }
    // Lets callers tell a property that was never set apart from one explicitly set to null, which
    // getResourceType alone cannot show.
    public boolean hasResourceType() {
        return hasResourceType;
    }
    // Setting null still marks the property as present; for example setResourceType(null) makes
    // hasResourceType() true while getResourceType() returns null.
    public void setResourceType(final String resourceType) {
        this.resourceType = resourceType;
        this.hasResourceType = true;
    }
    @JsonProperty("_create_user")
    public String getACreateUser() {
        return aCreateUser;
    }
    public boolean hasACreateUser() {
        return hasACreateUser;
    }
    public void setACreateUser(final String aCreateUser) {
        this.aCreateUser = aCreateUser;
        this.hasACreateUser = true;
    }
    @JsonProperty("_create_time")
    public Long getACreateTime() {
        return aCreateTime;
    }
    public boolean hasACreateTime() {
        return hasACreateTime;
    }
    public void setACreateTime(final Long aCreateTime) {
        this.aCreateTime = aCreateTime;
        this.hasACreateTime = true;
    }
    @JsonProperty("_last_modified_user")
    public String getALastModifiedUser() {
        return aLastModifiedUser;
    }
    public boolean hasALastModifiedUser() {
        return hasALastModifiedUser;
    }
    public void setALastModifiedUser(final String aLastModifiedUser) {
        this.aLastModifiedUser = aLastModifiedUser;
        this.hasALastModifiedUser = true;
    }
    @JsonProperty("_last_modified_time")
    public Long getALastModifiedTime() {
        return aLastModifiedTime;
    }
    public boolean hasALastModifiedTime() {
        return hasALastModifiedTime;
    }
    public void setALastModifiedTime(final Long aLastModifiedTime) {
        this.aLastModifiedTime = aLastModifiedTime;
        this.hasALastModifiedTime = true;
    }
    @JsonProperty("_system_owned")
    public Boolean getASystemOwned() {
        return aSystemOwned;
    }
    public boolean hasASystemOwned() {
        return hasASystemOwned;
    }
    public void setASystemOwned(final Boolean aSystemOwned) {
        this.aSystemOwned = aSystemOwned;
        this.hasASystemOwned = true;
    }
    @JsonProperty("_protection")
    public String getAProtection() {
        return aProtection;
    }
    public boolean hasAProtection() {
        return hasAProtection;
    }
    public void setAProtection(final String aProtection) {
        this.aProtection = aProtection;
        this.hasAProtection = true;
    }
    @JsonProperty("id")
    public String getId() {
        return id;
    }
    public boolean hasId() {
        return hasId;
    }
    public void setId(final String id) {
        this.id = id;
        this.hasId = true;
    }
    @JsonProperty("display_name")
    public String getDisplayName() {
        return displayName;
    }
    public boolean hasDisplayName() {
        return hasDisplayName;
    }
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
        this.hasDisplayName = true;
    }
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }
    public boolean hasDescription() {
        return hasDescription;
    }
    public void setDescription(final String description) {
        this.description = description;
        this.hasDescription = true;
    }
    @JsonProperty("tags")
    public NsxTag[] getTags() {
        // Returns the stored array itself, so changing its elements changes this object and its
        // hash.
        return tags;
    }
    public boolean hasTags() {
        return hasTags;
    }
    public void setTags(final NsxTag[] tags) {
        // The caller's array is kept as is, not copied, so the caller can still change its
        // elements afterwards.
        this.tags = tags;
        this.hasTags = true;
    }

    // Starts from the parent's hash and folds in each field in declaration order as result = 31 *
    // result + fieldHash, with 0 for null and a deep hash for tags; the has-flags are left out,
    // matching equals.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = super.hashCode();
        // Example: if the parent hash were 0 and only resourceType were set to "A" (hash 65), this
        // step gives 65, and each of the ten later null fields multiplies by 31, with int overflow
        // wrapping the result.
        result = prime * result + ((resourceType == null) ? 0 : resourceType.hashCode());
        result = prime * result + ((aCreateUser == null) ? 0 : aCreateUser.hashCode());
        result = prime * result + ((aCreateTime == null) ? 0 : aCreateTime.hashCode());
        result = prime * result + ((aLastModifiedUser == null) ? 0 : aLastModifiedUser.hashCode());
        result = prime * result + ((aLastModifiedTime == null) ? 0 : aLastModifiedTime.hashCode());
        result = prime * result + ((aSystemOwned == null) ? 0 : aSystemOwned.hashCode());
        result = prime * result + ((aProtection == null) ? 0 : aProtection.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        // deepHashCode hashes tags by content, matching the deepEquals comparison in equals.
        result = prime * result + ((tags == null) ? 0 : Arrays.deepHashCode(tags));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The parent comparison runs before the exact-class check, so the parent's equals receives
        // whatever object was passed.
        if (!super.equals(obj)) {
            return false;
        }
        // Requires the same runtime class, so two different subclasses with identical shared
        // fields are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NsxManagedResource other = (NsxManagedResource) obj;
        // Each field follows the same rule: two nulls match, a single null does not, otherwise the
        // values' own equals decides.
        if (resourceType == null) {
            if (other.resourceType != null) {
                return false;
            }
        } else if (!resourceType.equals(other.resourceType)) {
            return false;
        }
        if (aCreateUser == null) {
            if (other.aCreateUser != null) {
                return false;
            }
        } else if (!aCreateUser.equals(other.aCreateUser)) {
            return false;
        }
        if (aCreateTime == null) {
            if (other.aCreateTime != null) {
                return false;
            }
        } else if (!aCreateTime.equals(other.aCreateTime)) {
            return false;
        }
        if (aLastModifiedUser == null) {
            if (other.aLastModifiedUser != null) {
                return false;
            }
        } else if (!aLastModifiedUser.equals(other.aLastModifiedUser)) {
            return false;
        }
        if (aLastModifiedTime == null) {
            if (other.aLastModifiedTime != null) {
                return false;
            }
        } else if (!aLastModifiedTime.equals(other.aLastModifiedTime)) {
            return false;
        }
        if (aSystemOwned == null) {
            if (other.aSystemOwned != null) {
                return false;
            }
        } else if (!aSystemOwned.equals(other.aSystemOwned)) {
            return false;
        }
        if (aProtection == null) {
            if (other.aProtection != null) {
                return false;
            }
        } else if (!aProtection.equals(other.aProtection)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(other.displayName)) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (tags == null) {
            if (other.tags != null) {
                return false;
            }
        } else if (!Arrays.deepEquals(tags, other.tags)) {
            return false;
        }
        // The has-flags are not compared, so an object whose id was explicitly set to null equals
        // one whose id was never set.
        return true;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, null prints as null, tags
        // print through Arrays.toString, and the parent's text is nested inside super{...} at the
        // end.
        return "ManagedResource{" + "resourceType='" + resourceType + '\'' + ", aCreateUser='" + aCreateUser + '\''
                        + ", aCreateTime='" + aCreateTime + '\'' + ", aLastModifiedUser='" + aLastModifiedUser + '\''
                        + ", aLastModifiedTime='" + aLastModifiedTime + '\'' + ", aSystemOwned='" + aSystemOwned + '\''
                        + ", aProtection='" + aProtection + '\'' + ", id='" + id + '\'' + ", displayName='"
                        + displayName + '\'' + ", description='" + description + '\'' + ", tags='"
                        + Arrays.toString(tags) + '\'' + ", super{" + super.toString() + '}' + '}';

    }
}
