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
 * Details of compute data.
 *
 */
@ApiModel(description = "The detailed information of computes.")
public class GroupReuseComputeInfo implements Serializable {

   /**
    * A null partialResult stays null and is not read as false, so callers need to handle true,
    * false and null as three separate states.
    */
   @Valid
   private Boolean partialResult;

   /**
    * totalSize counts all matched or unmatched compute members, so it can exceed computes.size()
    * when partialResult is true; for example, totalSize 500 with 100 entries in computes. Nothing
    * here ties the two together.
    */
   @Valid
   private Integer totalSize;

   @Valid
   private List<DetailedResourceInfo> computes = new ArrayList<>();

   public GroupReuseComputeInfo partialResult(Boolean partialResult) {
      this.partialResult = partialResult;
      return this;
   }

    
   
   /**
    * If true, then, details for subset of computes that matched/did not match will be returned. User can call Policy group membership api to get all members of the group. If the number of unmatched computes is very large, then, user can rerun recommendation with higher group match threshold value.
    * @return partialResult
   **/
   @ApiModelProperty("If true, then, details for subset of computes that matched/did not match will be returned. User can call Policy group membership api to get all members of the group. If the number of unmatched computes is very large, then, user can rerun recommendation with higher group match threshold value.")
   @JsonProperty("partial_result")
    public Boolean getPartialResult() {
      return partialResult;
   }

   public void setPartialResult(Boolean partialResult) {
      this.partialResult = partialResult;
   }

   public GroupReuseComputeInfo totalSize(Integer totalSize) {
      this.totalSize = totalSize;
      return this;
   }

    
   
   /**
    * Total number of group's compute members that matched/did not match with the flows.
    * @return totalSize
   **/
   @ApiModelProperty("Total number of group's compute members that matched/did not match with the flows.")
   @JsonProperty("total_size")
    public Integer getTotalSize() {
      return totalSize;
   }

   public void setTotalSize(Integer totalSize) {
      this.totalSize = totalSize;
   }

   /**
    * Assigns the given list directly, so a null here replaces the empty default and getComputes
    * then returns null.
    */
   public GroupReuseComputeInfo computes(List<DetailedResourceInfo> computes) {
      this.computes = computes;
      return this;
   }

    
   
   /**
    * If partial_result is true then subset of compute members details are included, otherwise all compute members details are included.
    * @return computes
   **/
   @ApiModelProperty("If partial_result is true then subset of compute members details are included, otherwise all compute members details are included.")
   @JsonProperty("computes")
    public List<DetailedResourceInfo> getComputes() {
      return computes;
   }

   public void setComputes(List<DetailedResourceInfo> computes) {
      this.computes = computes;
   }

    /**
    * Return true if this GroupReuseComputeInfo object is equal to o.
   **/
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      GroupReuseComputeInfo groupReuseComputeInfo = (GroupReuseComputeInfo) o;
      // Two results with the same counts but differently ordered computes lists are unequal, since
      // List.equals compares in order.
      return Objects.equals(this.partialResult, groupReuseComputeInfo.partialResult) &&
         Objects.equals(this.totalSize, groupReuseComputeInfo.totalSize) &&
         Objects.equals(this.computes, groupReuseComputeInfo.computes);
   }

   @Override
   public int hashCode() {
      return Objects.hash(partialResult, totalSize, computes);
   }


    @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("class GroupReuseComputeInfo {\n");
        
      sb.append("    partialResult: ").append(toIndentedString(partialResult)).append("\n");
      sb.append("    totalSize: ").append(toIndentedString(totalSize)).append("\n");
      sb.append("    computes: ").append(toIndentedString(computes)).append("\n");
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
      // Nested DetailedResourceInfo entries that print over several lines get every line after the
      // first shifted right by four spaces.
      return o.toString().replace("\n", "\n    ");
   }


}
