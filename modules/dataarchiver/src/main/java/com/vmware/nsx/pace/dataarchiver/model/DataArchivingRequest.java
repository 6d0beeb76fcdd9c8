/*
 * Carries the two arguments of a data archiving cron job, a retention period and a base path for
 * archived output, as a serializable bean that Jackson reads and writes under the snake_case keys
 * on its getters. Each field has a chaining setter that returns this and a plain setter for bean
 * frameworks. equals, hashCode and toString all derive from both fields, so two requests holding
 * equal values compare equal and hash alike.
 */
package com.vmware.nsx.pace.dataarchiver.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Data Archiver Cron Job Arguments
 */
@ApiModel(description = "Data Archiver Cron Job Arguments")
public class DataArchivingRequest implements Serializable {
   /**
    * Null until set; nothing here checks the range, so zero or negative values pass through as
    * given.
    */
   @Valid
   private Integer dataRetentionPeriod = null;

   @Valid
   private String archiverBasePath = null;

   /**
    * Chaining form of the setter, e.g. new
    * DataArchivingRequest().dataRetentionPeriod(30).archiverBasePath(path) builds a full request
    * in one expression.
    */
   public DataArchivingRequest dataRetentionPeriod(Integer dataRetentionPeriod) {
      this.dataRetentionPeriod = dataRetentionPeriod;
      return this;
   }

   @ApiModelProperty(value = "Retention Period for achiving data. ")
   @JsonProperty("data_retention_period")
   public Integer getDataRetentionPeriod() {
      return dataRetentionPeriod;
   }
   public void setDataRetentionPeriod(Integer dataRetentionPeriod) {
      this.dataRetentionPeriod = dataRetentionPeriod;
   }

   public DataArchivingRequest archiverBasePath(String archiverBasePath) {
      this.archiverBasePath = archiverBasePath;
      return this;
   }

   @ApiModelProperty(value = "Base path to store the archived data. ")
   @JsonProperty("archiver_base_path")
   public String getArchiverBasePath() {
      return archiverBasePath;
   }
   public void setArchiverBasePath(String archiverBasePath) {
      this.archiverBasePath = archiverBasePath;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass rather than using instanceof means a subclass instance never equals a
      // base instance, which keeps equals symmetric.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DataArchivingRequest dataArchivingRequest = (DataArchivingRequest) o;
      return Objects.equals(this.dataRetentionPeriod, dataArchivingRequest.dataRetentionPeriod) &&
            Objects.equals(this.archiverBasePath, dataArchivingRequest.archiverBasePath);
   }

   @Override
   public int hashCode() {
      // Objects.hash tolerates nulls, so a fresh request with both fields unset still hashes
      // without error.
      return Objects.hash(dataRetentionPeriod, archiverBasePath);
   }


   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("class DataArchivingRequest {\n");

      sb.append("    dataRetentionPeriod: ").append(toIndentedString(dataRetentionPeriod)).append("\n");
      sb.append("    archiverBasePath: ").append(toIndentedString(archiverBasePath)).append("\n");
      sb.append("}");
      return sb.toString();
   }

   /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
   private String toIndentedString(java.lang.Object o) {
      if (o == null) {
         return "null";
      }
      // Indents continuation lines of nested values, e.g. "a\nb" becomes "a\n    b" so it lines up
      // under its field label.
      return o.toString().replace("\n", "\n    ");
   }
}
