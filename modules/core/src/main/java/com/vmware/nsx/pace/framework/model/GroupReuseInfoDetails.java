/*
 * Holds the matched and unmatched compute details of one reused group, plus the member types left
 * out of matching, as a Jackson-mapped, Swagger-documented bean. The fluent methods assign a field
 * and return this, so calls can be chained, while the plain setters serve deserialization. equals,
 * hashCode and toString all cover the same three fields, so a new field must be added to each of
 * them.
 */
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
 * Details of matched and unmatched compute members of a reused group.
 *
 */
@ApiModel(description = "Details of the compute members of the group that matched/did not match the flows seen for the recommended rule in the recommendation session.")
public class GroupReuseInfoDetails implements Serializable {

   /**
    * Starts as null, so getMatched returns null and toString prints "null" until a value is set.
    */
   @Valid
   private GroupReuseComputeInfo matched = null;

   @Valid
   private GroupReuseComputeInfo unmatched = null;

   /**
    * Starts empty, but a setter can replace it with null, and equals then treats null and an empty
    * list as different.
    */
   @Valid
   private List<GroupMembershipTypes> unsupportedMembershipTypes = new ArrayList<>();

   /**
    * Stores the passed reference itself, so later changes to that object show through this one.
    */
   public GroupReuseInfoDetails matched(GroupReuseComputeInfo matched) {
      this.matched = matched;
      return this;
   }

    
   

   @ApiModelProperty("")
   @JsonProperty("matched")
    public GroupReuseComputeInfo getMatched() {
      return matched;
   }

   public void setMatched(GroupReuseComputeInfo matched) {
      this.matched = matched;
   }

   public GroupReuseInfoDetails unmatched(GroupReuseComputeInfo unmatched) {
      this.unmatched = unmatched;
      return this;
   }

    
   

   @ApiModelProperty("")
   @JsonProperty("unmatched")
    public GroupReuseComputeInfo getUnmatched() {
      return unmatched;
   }

   public void setUnmatched(GroupReuseComputeInfo unmatched) {
      this.unmatched = unmatched;
   }

   public GroupReuseInfoDetails unsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
      this.unsupportedMembershipTypes = unsupportedMembershipTypes;
      return this;
   }

    
   
   /**
    * The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule.
    * @return unsupportedMembershipTypes
   **/
   @ApiModelProperty("The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule.")
   @JsonProperty("unsupported_membership_types")
    public List<GroupMembershipTypes> getUnsupportedMembershipTypes() {
      return unsupportedMembershipTypes;
   }

   public void setUnsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
      this.unsupportedMembershipTypes = unsupportedMembershipTypes;
   }

    /**
    * Return true if this GroupReuseInfoDetails object is equal to o.
   **/
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass rather than using instanceof means an instance of a subclass never
      // equals a plain GroupReuseInfoDetails.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      GroupReuseInfoDetails groupReuseInfoDetails = (GroupReuseInfoDetails) o;
      return Objects.equals(this.matched, groupReuseInfoDetails.matched) &&
         Objects.equals(this.unmatched, groupReuseInfoDetails.unmatched) &&
         Objects.equals(this.unsupportedMembershipTypes, groupReuseInfoDetails.unsupportedMembershipTypes);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields equals compares, so equal objects always get equal hash codes.
      return Objects.hash(matched, unmatched, unsupportedMembershipTypes);
   }


    @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("class GroupReuseInfoDetails {\n");
        
      // A nested GroupReuseComputeInfo prints several lines; its inner lines, already four spaces
      // deep, gain four more and so sit eight spaces in, under this label.
      sb.append("    matched: ").append(toIndentedString(matched)).append("\n");
      sb.append("    unmatched: ").append(toIndentedString(unmatched)).append("\n");
      sb.append("    unsupportedMembershipTypes: ").append(toIndentedString(unsupportedMembershipTypes)).append("\n");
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
      // Only the text after each line break gets the indent, because the first line follows the
      // label on the same line.
      return o.toString().replace("\n", "\n    ");
   }


}
