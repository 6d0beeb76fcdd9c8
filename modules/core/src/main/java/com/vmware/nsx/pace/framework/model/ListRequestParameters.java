/*
 * Carries the optional cursor, field selection, page size and sort settings of a list request,
 * mapped to snake_case JSON names such as page_size and sort_ascending. Every field starts null
 * and uses a boxed or reference type, so callers can tell an unset value apart from zero or false.
 * Nothing here validates the values or fills in defaults.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Paging and sorting parameters of a list request.
 */
@ApiModel(description = "Paging and sorting parameters of a list request.")
public class ListRequestParameters {

   private String cursor = null;

   /**
    * Held as a single string; this class does not split it into separate field names.
    */
   private String includedFields = null;

   /**
    * Null means no page size was given. No range check is made, so zero or negative values pass
    * through unchanged.
    */
   private Integer pageSize = null;

   /**
    * Boxed Boolean, so an unset sort direction stays null instead of falling back to false.
    */
   private Boolean sortAscending = null;

   private String sortBy = null;

   @ApiModelProperty("")
   @JsonProperty("cursor")
   public String getCursor() {
      return cursor;
   }

   public void setCursor(String cursor) {
      this.cursor = cursor;
   }

   @ApiModelProperty("")
   @JsonProperty("included_fields")
   public String getIncludedFields() {
      return includedFields;
   }

   public void setIncludedFields(String includedFields) {
      this.includedFields = includedFields;
   }

   @ApiModelProperty("")
   @JsonProperty("page_size")
   public Integer getPageSize() {
      return pageSize;
   }

   public void setPageSize(Integer pageSize) {
      this.pageSize = pageSize;
   }

   @ApiModelProperty("")
   @JsonProperty("sort_ascending")
   public Boolean getSortAscending() {
      return sortAscending;
   }

   public void setSortAscending(Boolean sortAscending) {
      this.sortAscending = sortAscending;
   }

   @ApiModelProperty("")
   @JsonProperty("sort_by")
   public String getSortBy() {
      return sortBy;
   }

   public void setSortBy(String sortBy) {
      this.sortBy = sortBy;
   }
}
