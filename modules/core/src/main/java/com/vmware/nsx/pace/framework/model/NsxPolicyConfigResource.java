package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Top-level intent object. Its children are NsxChildPolicyConfigResource nodes, which carry their
 * own marked_for_delete and resource_type.
 */
@ApiModel(
    description = "Represents an object on the desired state.")
public class NsxPolicyConfigResource extends NsxPolicyResource implements Serializable {

  /**
   * Starts empty rather than null, but children() and setChildren() store the passed list itself.
   * Later changes by the caller show up here, and null can be set.
   */
  @Valid
  private List<NsxChildPolicyConfigResource> children = new ArrayList<>();
  /**
   * Defaults to false, but the setter also accepts null.
   */
  @Valid
  private Boolean markedForDelete = false;
  @Valid
  private Boolean overridden = false;

  public NsxPolicyConfigResource children(List<NsxChildPolicyConfigResource> children) {
    this.children = children;
    return this;
  }

  /**
   * subtree for this type within policy tree containing nested elements. 
   *
   * @return children
   **/
  @ApiModelProperty(
      value = "subtree for this type within policy tree containing nested elements. ")
  @JsonProperty("children")
  public List<NsxChildPolicyConfigResource> getChildren() {
    return children;
  }

  public void setChildren(List<NsxChildPolicyConfigResource> children) {
    this.children = children;
  }

  public NsxPolicyConfigResource markedForDelete(Boolean markedForDelete) {
    this.markedForDelete = markedForDelete;
    return this;
  }

  /**
   * Intent objects are not directly deleted from the system when a delete is invoked on them. They
   * are marked for deletion and only when all the realized entities for that intent object gets
   * deleted, the intent object is deleted. Objects that are marked for deletion are not returned in
   * GET call. One can use the search API to get these objects. 
   *
   * @return markedForDelete
   **/
  @ApiModelProperty(
      value =
          "Intent objects are not directly deleted from the system when a delete is invoked on them. They are marked for deletion and only when all the realized entities for that intent object gets deleted, the intent object is deleted. Objects that are marked for deletion are not returned in GET call. One can use the search API to get these objects. ")
  @JsonProperty("marked_for_delete")
  public Boolean getMarkedForDelete() {
    return markedForDelete;
  }

  public void setMarkedForDelete(Boolean markedForDelete) {
    this.markedForDelete = markedForDelete;
  }

  public NsxPolicyConfigResource overridden(Boolean overridden) {
    this.overridden = overridden;
    return this;
  }

  /**
   * Global intent objects cannot be modified by the user. However, certain global intent objects
   * can be overridden locally by use of this property. In such cases, the overridden local values
   * take precedence over the globally defined values for the properties. 
   *
   * @return overridden
   **/
  @ApiModelProperty(
      value =
          "Global intent objects cannot be modified by the user. However, certain global intent objects can be overridden locally by use of this property. In such cases, the overridden local values take precedence over the globally defined values for the properties. ")
  @JsonProperty("overridden")
  public Boolean getOverridden() {
    return overridden;
  }

  public void setOverridden(Boolean overridden) {
    this.overridden = overridden;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NsxPolicyConfigResource nsxPolicyConfigResource = (NsxPolicyConfigResource) o;
    // The children lists are compared element by element in order, so the same children in a
    // different order make two objects unequal. Inherited fields are compared by the parent.
    return Objects.equals(this.children, nsxPolicyConfigResource.children)
        && Objects.equals(this.markedForDelete, nsxPolicyConfigResource.markedForDelete)
        && Objects.equals(this.overridden, nsxPolicyConfigResource.overridden)
        && super.equals(o);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals. The children list is mutable, so changing it after the
    // object is used as a hash key changes its hash.
    return Objects.hash(children, markedForDelete, overridden, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NsxPolicyConfigResource {\n");

    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    // Each child prints on several lines. The indent helper shifts those lines so nested children
    // show their depth.
    sb.append("    children: ").append(toIndentedString(children)).append("\n");
    sb.append("    markedForDelete: ").append(toIndentedString(markedForDelete)).append("\n");
    sb.append("    overridden: ").append(toIndentedString(overridden)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example, "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
