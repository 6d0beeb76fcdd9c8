package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Node of the intent tree. Its JSON property names come from the getter annotations, not from the
 * field names.
 */
@ApiModel(
    description = "Represents an object on the desired state")
public class NsxChildPolicyConfigResource extends NsxManagedResource implements Serializable {
  /**
   * Starts as false, but the setters accept null, so code reading the getter must handle null.
   */
  @Valid
  private Boolean markForOverride = false;
  @Valid
  private Boolean markedForDelete = false;
  @Valid
  private String resourceType;

  /**
   * Returns this so setters can be chained on a new instance.
   */
  public NsxChildPolicyConfigResource markForOverride(Boolean markForOverride) {
    this.markForOverride = markForOverride;
    return this;
  }

  /**
   * Indicates whether this object is the overridden intent object Global intent objects cannot be
   * modified by the user. However, certain global intent objects can be overridden locally by use
   * of this property. In such cases, the overridden local values take precedence over the globally
   * defined values for the properties.
   *
   * @return markForOverride
   **/
  @ApiModelProperty(
      value =
          "Indicates whether this object is the overridden intent object Global intent objects cannot be modified by the user. However, certain global intent objects can be overridden locally by use of this property. In such cases, the overridden local values take precedence over the globally defined values for the properties.")
  @JsonProperty("mark_for_override")
  public Boolean getMarkForOverride() {
    return markForOverride;
  }

  public void setMarkForOverride(Boolean markForOverride) {
    this.markForOverride = markForOverride;
  }

  public NsxChildPolicyConfigResource markedForDelete(Boolean markedForDelete) {
    this.markedForDelete = markedForDelete;
    return this;
  }

  /**
   * If this field is set to true, delete operation is triggered on the intent tree. This resource
   * along with its all children in intent tree will be deleted. This is a cascade delete and should
   * only be used if intent object along with its all children are to be deleted. This does not
   * support deletion of single non-leaf node within the tree and should be used carefully. 
   *
   * @return markedForDelete
   **/
  @ApiModelProperty(
      value =
          "If this field is set to true, delete operation is triggered on the intent tree. This resource along with its all children in intent tree will be deleted. This is a cascade delete and should only be used if intent object along with its all children are to be deleted. This does not support deletion of single non-leaf node within the tree and should be used carefully. ")
  @JsonProperty("marked_for_delete")
  public Boolean getMarkedForDelete() {
    return markedForDelete;
  }

  public void setMarkedForDelete(Boolean markedForDelete) {
    this.markedForDelete = markedForDelete;
  }

  public NsxChildPolicyConfigResource resourceType(String resourceType) {
    this.resourceType = resourceType;
    return this;
  }

  /**
   * Gets or Sets resourceType
   *
   * @return resourceType
   **/
  @ApiModelProperty(
      required = true,
      value = "")
  @JsonProperty("resource_type")
  @NotNull
  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means an instance of a subclass is never equal to one of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NsxChildPolicyConfigResource nsxChildPolicyConfigResource = (NsxChildPolicyConfigResource) o;
    // The three fields declared here are compared, and super.equals compares the inherited state.
    // hashCode uses the same fields to stay consistent with this.
    return Objects.equals(this.markForOverride, nsxChildPolicyConfigResource.markForOverride)
        && Objects.equals(this.markedForDelete, nsxChildPolicyConfigResource.markedForDelete)
        && Objects.equals(this.resourceType, nsxChildPolicyConfigResource.resourceType)
        && super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(markForOverride, markedForDelete, resourceType, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NsxChildPolicyConfigResource {\n");

    // Inherited state is printed as a nested block, indented so its lines sit under this class.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    markForOverride: ").append(toIndentedString(markForOverride)).append("\n");
    sb.append("    markedForDelete: ").append(toIndentedString(markedForDelete)).append("\n");
    sb.append("    resourceType: ").append(toIndentedString(resourceType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as the text "null" rather than throwing.
    if (o == null) {
      return "null";
    }
    // Every line after the first gets four more spaces, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
