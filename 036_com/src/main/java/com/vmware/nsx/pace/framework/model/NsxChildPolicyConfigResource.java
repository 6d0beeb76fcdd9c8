package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Represents an object on the desired state
 */
@ApiModel(description = "Represents an object on the desired state")
public class NsxChildPolicyConfigResource extends NsxManagedResource implements Serializable {
    /**
     * Both flags default to false rather than null, so a new resource is neither an override nor a
     * delete unless set.
     */
    @Valid
    private Boolean markForOverride = false;

    @Valid
    private Boolean markedForDelete = false;

    /**
     * This field is separate from the resourceType in NsxManagedResource. The accessors below
     * override the inherited ones and touch only this field, so the parent's resourceType and
     * hasResourceType() are left unset.
     */
    @Valid
    private String resourceType;

    /**
     * Indicates whether this object is the overridden intent object Global intent
     * objects cannot be modified by the user. However, certain global intent
     * objects can be overridden locally by use of this property. In such cases,
     * the overridden local values take precedence over the globally defined values
     * for the properties.
     * 
     * @return markForOverride
     */
   @ApiModelProperty(value = "Indicates whether this object is the overridden intent object Global intent objects cannot be modified by the user. However, certain global intent objects can be overridden locally by use of this property. In such cases, the overridden local values take precedence over the globally defined values for the properties.")
  @JsonProperty("mark_for_override")
  public Boolean getMarkForOverride() {
    return markForOverride;
  }

    public void setMarkForOverride(Boolean markForOverride) {
        this.markForOverride = markForOverride;
    }

    public NsxChildPolicyConfigResource markForOverride(Boolean markForOverride) {
        this.markForOverride = markForOverride;
        return this;
    }

    /**
     * If this field is set to true, delete operation is triggered on the intent
     * tree. This resource along with its all children in intent tree will be
     * deleted. This is a cascade delete and should only be used if intent object
     * along with its all children are to be deleted. This does not support deletion
     * of single non-leaf node within the tree and should be used carefully.
     * 
     * @return markedForDelete
     */
   @ApiModelProperty(value = "If this field is set to true, delete operation is triggered on the intent tree. This resource along with its all children in intent tree will be deleted. This is a cascade delete and should only be used if intent object along with its all children are to be deleted. This does not support deletion of single non-leaf node within the tree and should be used carefully. ")
  @JsonProperty("marked_for_delete")
  public Boolean getMarkedForDelete() {
    return markedForDelete;
  }

    public void setMarkedForDelete(Boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
    }

    public NsxChildPolicyConfigResource markedForDelete(Boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
        return this;
    }

    /**
     * Get resourceType
     * 
     * @return resourceType
     */
   @NotNull @Override
   @ApiModelProperty(required = true, value = "")
  @JsonProperty("resource_type")
  public String getResourceType() {
    return resourceType;
  }

    @Override
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Fluent setters return this for chaining, like the other model classes.
     */
    public NsxChildPolicyConfigResource resourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means only the exact same class can be equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The three fields declared here are compared, and super.equals compares
        // inherited fields such as id, displayName and tags.
        NsxChildPolicyConfigResource nsxChildPolicyConfigResource = (NsxChildPolicyConfigResource) o;
        return Objects.equals(this.markForOverride, nsxChildPolicyConfigResource.markForOverride) &&
                Objects.equals(this.markedForDelete, nsxChildPolicyConfigResource.markedForDelete) &&
                Objects.equals(this.resourceType, nsxChildPolicyConfigResource.resourceType) &&
                super.equals(o);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields and parent state that equals compares, which keeps
        // equal objects with equal hashes.
        return Objects.hash(markForOverride, markedForDelete, resourceType, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NsxChildPolicyConfigResource {\n");
        // The parent's string form comes first, indented like the other values.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    markForOverride: ").append(toIndentedString(markForOverride)).append("\n");
        sb.append("    markedForDelete: ").append(toIndentedString(markedForDelete)).append("\n");
        sb.append("    resourceType: ").append(toIndentedString(resourceType)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
